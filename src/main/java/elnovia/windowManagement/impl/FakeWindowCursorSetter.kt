/*
 * Writes the given cursor onto the bound window for the provider to return.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Cursor

internal class FakeWindowCursorSetter(private val window: FakeWindow) : (Cursor) -> Unit {
    override fun invoke(it: Cursor) {
        window.cursor = it
    }
}
