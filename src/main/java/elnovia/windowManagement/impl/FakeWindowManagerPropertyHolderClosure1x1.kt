package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Screen

/**
 * Returns the fake manager's screen collection directly, not a copy.
 */
internal object FakeWindowManagerPropertyHolderClosure1x1 : () -> Iterable<Screen> {
    override fun invoke(): Iterable<Screen> {
        return FakeWindowManager.screens
    }
}
