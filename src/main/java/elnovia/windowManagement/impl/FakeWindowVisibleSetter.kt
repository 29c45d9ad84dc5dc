/*
 * Writes the visible flag onto the wrapped fake window with no checks.
 */
package elnovia.windowManagement.impl

internal class FakeWindowVisibleSetter(private val window: FakeWindow) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        window.visible = it
    }
}
