/*
 * Returns the cursor currently stored on the bound window.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Cursor

internal class FakeWindowCursorProvider(private val window: FakeWindow) : () -> Cursor {
    override fun invoke(): Cursor = window.cursor
}
