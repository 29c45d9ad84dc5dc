/*
 * Writes the resizable flag onto the wrapped fake window with no checks.
 */
package elnovia.windowManagement.impl

class FakeWindowResizableSetter(private val window: FakeWindow) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        this.window.resizable = it
    }
}
