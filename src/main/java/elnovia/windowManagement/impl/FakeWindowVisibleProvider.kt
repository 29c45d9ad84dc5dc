/*
 * Returns the visible flag stored on the wrapped fake window on each call.
 */
package elnovia.windowManagement.impl

internal class FakeWindowVisibleProvider(private val window: FakeWindow) : () -> Boolean {
    override fun invoke(): Boolean = window.visible
}
