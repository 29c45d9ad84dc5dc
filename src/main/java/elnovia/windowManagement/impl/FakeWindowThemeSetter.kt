/*
 * Stores the given theme on the fake window, and nothing else reacts to it here.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Theme

class FakeWindowThemeSetter(private val window: FakeWindow) : (Theme) -> Unit {
    override fun invoke(it: Theme) {
        this.window.theme = it
    }
}
