/*
 * Stores the given title on the wrapped fake window unchanged, with no checks.
 */
package elnovia.windowManagement.impl

internal class FakeWindowTitleSetter(private val window: FakeWindow) : (String) -> Unit {
    override fun invoke(it: String) {
        window.title = it
    }
}
