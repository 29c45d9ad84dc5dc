/*
 * Returns the theme stored on the wrapped fake window, with no system theme lookup.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Theme

class FakeWindowThemeProvider(private val window: FakeWindow) : () -> Theme {
    override fun invoke(): Theme {
        return this.window.theme
    }
}
