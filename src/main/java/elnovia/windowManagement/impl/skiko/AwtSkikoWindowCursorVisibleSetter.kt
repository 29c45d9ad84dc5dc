/*
 * Shows the last stored AWT cursor, or swaps in the empty cursor to hide it.
 */
package elnovia.windowManagement.impl.skiko

internal class AwtSkikoWindowCursorVisibleSetter(private val window: AwtSkikoWindow) : (Boolean) -> Unit {
  override fun invoke(it: Boolean) {
    window.jFrame.cursor = when {
      it -> window.latestAWTCursor
      else -> emptyCursor
    }
  }
}
