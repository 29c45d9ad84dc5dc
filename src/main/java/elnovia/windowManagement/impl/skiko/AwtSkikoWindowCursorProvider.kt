/*
 * Returns the last API cursor stored by the setter, even while the cursor is hidden.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Cursor

internal class AwtSkikoWindowCursorProvider(private val window: AwtSkikoWindow) : () -> Cursor {
  override fun invoke(): Cursor = window.latestCursor
}
