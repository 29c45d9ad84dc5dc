/*
 * Writes the maximized flag onto the wrapped fake window with no checks.
 */
package elnovia.windowManagement.impl

class FakeWindowMaximizedSetter(private val window: FakeWindow) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        this.window.maximized = it
    }
}
