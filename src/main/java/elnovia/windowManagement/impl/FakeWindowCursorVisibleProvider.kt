/*
 * Reads whether the bound window's cursor is marked visible.
 */
package elnovia.windowManagement.impl

internal class FakeWindowCursorVisibleProvider(private val window: FakeWindow) : () -> Boolean {
    override fun invoke(): Boolean = window.cursorVisible
}
