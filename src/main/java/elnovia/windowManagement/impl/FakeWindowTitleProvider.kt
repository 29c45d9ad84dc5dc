/*
 * Returns the title string stored on the wrapped fake window on each call.
 */
package elnovia.windowManagement.impl

internal class FakeWindowTitleProvider(private val window: FakeWindow) : () -> String {
    override fun invoke(): String = window.title
}
