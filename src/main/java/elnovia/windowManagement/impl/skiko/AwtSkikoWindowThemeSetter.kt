/*
 * Asks the runtime to draw the frame in the theme, then records the theme on the window even where
 * that request does nothing.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Theme

internal class AwtSkikoWindowThemeSetter(private val window: AwtSkikoWindow) : (Theme) -> Unit {
  override fun invoke(theme: Theme) {
    JdkEx.setWindowTheme(window.jFrame, theme)

    window.theme = theme
  }
}
