/*
 * Writes the always-in-front flag straight onto the bound FakeWindow.
 */
package elnovia.windowManagement.impl

class FakeWindowAlwaysInFrontSetter(private val window: FakeWindow) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        this.window.alwaysInFront = it
    }
}
