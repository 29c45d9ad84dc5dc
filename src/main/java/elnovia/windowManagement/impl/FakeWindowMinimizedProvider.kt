/*
 * Reads the minimized flag straight from the wrapped fake window on each call.
 */
package elnovia.windowManagement.impl

class FakeWindowMinimizedProvider(private val window: FakeWindow) : () -> Boolean {
    override fun invoke(): Boolean {
        return this.window.minimized
    }
}
