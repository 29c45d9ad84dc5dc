/*
 * Returns the predicate currently stored on the manager that decides whether an unhandled window
 * event should beep.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.extensions.WindowEvent

internal object FakeShouldBeepForUnhandledEventProvider : () -> (Event<out WindowEvent>) -> Boolean {
    override fun invoke(): (Event<out WindowEvent>) -> Boolean {
        return FakeWindowManager.shouldBeepForUnhandledEvent
    }
}
