/*
 * Treats the cursor as visible whenever the frame's cursor is not the empty cursor.
 */
package elnovia.windowManagement.impl.skiko

internal class AwtSkikoWindowCursorVisibleProvider(private val window: AwtSkikoWindow) : () -> Boolean {
  override fun invoke() = window.jFrame.cursor != emptyCursor
}
