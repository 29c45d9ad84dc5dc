/*
 * Reads the always-in-front flag of the FakeWindow given at construction.
 */
package elnovia.windowManagement.impl

class FakeWindowAlwaysInFrontProvider(private val window: FakeWindow) : () -> Boolean {
    override fun invoke(): Boolean {
        return this.window.alwaysInFront
    }
}
