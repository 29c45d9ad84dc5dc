/*
 * Replaces the bound window's background color with the given Color4f.
 */
package elnovia.windowManagement.impl

import org.jetbrains.skia.Color4f

class FakeWindowBackgroundColorSetter(private val window: FakeWindow) : (Color4f) -> Unit {
    override fun invoke(it: Color4f) {
        this.window.backgroundColor = it
    }
}
