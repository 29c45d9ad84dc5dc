/*
 * Returns the manager's screens collection itself on each call.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Screen

internal object FakeScreensProvider : () -> Iterable<Screen> {
    override fun invoke(): Iterable<Screen> {
        return FakeWindowManager.screens
    }
}
