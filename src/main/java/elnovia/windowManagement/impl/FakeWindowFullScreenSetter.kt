/*
 * Writes the full-screen flag onto the bound window.
 */
package elnovia.windowManagement.impl

internal class FakeWindowFullScreenSetter(private val window: FakeWindow) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        window.fullScreen = it
    }
}
