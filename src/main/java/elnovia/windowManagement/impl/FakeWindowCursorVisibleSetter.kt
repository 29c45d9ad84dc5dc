/*
 * Writes the cursor-visible flag onto the bound window.
 */
package elnovia.windowManagement.impl

internal class FakeWindowCursorVisibleSetter(private val window: FakeWindow) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        window.cursorVisible = it
    }
}
