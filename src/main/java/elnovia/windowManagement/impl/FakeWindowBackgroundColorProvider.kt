/*
 * Returns the bound window's current background color exactly as stored.
 */
package elnovia.windowManagement.impl

import org.jetbrains.skia.Color4f

class FakeWindowBackgroundColorProvider(private val window: FakeWindow) : () -> Color4f {
    override fun invoke(): Color4f {
        return this.window.backgroundColor
    }
}
