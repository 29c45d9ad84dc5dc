/*
 * Returns the window collection exposed by the FakeWindowManager singleton each time it is called.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Window

internal object FakeWindowsProvider : () -> Iterable<Window> {
    override fun invoke(): Iterable<Window> {
        return FakeWindowManager.windows
    }
}
