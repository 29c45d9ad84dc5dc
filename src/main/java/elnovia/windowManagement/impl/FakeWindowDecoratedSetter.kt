/*
 * Writes the decorated flag onto the bound window.
 */
package elnovia.windowManagement.impl

internal class FakeWindowDecoratedSetter(private val window: FakeWindow) : (Boolean) -> Unit  {
    override fun invoke(it: Boolean) {
        window.decorated = it
    }
}
