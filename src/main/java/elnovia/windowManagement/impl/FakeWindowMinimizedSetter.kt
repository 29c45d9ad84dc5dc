/*
 * Writes the minimized flag onto the wrapped fake window with no checks.
 */
package elnovia.windowManagement.impl

class FakeWindowMinimizedSetter(private val window: FakeWindow) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        this.window.minimized = it
    }
}
