/*
 * Converts the API cursor to an AWT cursor and records both forms as the window's latest cursor. A
 * cursor that has no AWT form is rejected.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Cursor

internal class AwtSkikoWindowCursorSetter(private val window: AwtSkikoWindow) : (Cursor) -> Unit {
  override fun invoke(it: Cursor) {
    it.toAWTCursor().also { cursor ->
      when (cursor) {
        // An unsupported cursor is only logged, and the frame and the stored cursors keep their
        // old values.
        null -> AwtSkikoWindowManager.logger.warn { "Cursor not supported: $it" }
        else -> {
          // if cursor is currently hidden, we only update the latest cursor
          if (!(window.jFrame.cursor == emptyCursor || window.jFrame.cursor == cursor)) {
            window.jFrame.cursor = cursor
          }

          // The cursor is stored even while hidden, so that the visibility setter can restore it
          // later.
          window.latestAWTCursor = cursor
          window.latestCursor = it
        }
      }
    }
  }
}
