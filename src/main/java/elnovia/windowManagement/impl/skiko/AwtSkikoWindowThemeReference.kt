package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Theme

// Mutable reference to the window's theme property
internal class AwtSkikoWindowThemeReference(private val window: AwtSkikoWindow) {
  /**
   * Reads the cached theme, not the native window state.
   */
  fun get(): Theme = window.theme

  /**
   * Updates only the cached value and leaves the native frame appearance untouched.
   */
  fun set(value: Theme) {
    window.theme = value
  }
}
