/*
 * Replaces the manager's unhandled-event beep predicate; the provider then returns whichever
 * function was set last.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.extensions.WindowEvent

internal object FakeShouldBeepForUnhandledEventSetter : ((Event<out WindowEvent>) -> Boolean) -> Unit {
    override fun invoke(shouldBeep: ((Event<out WindowEvent>) -> Boolean)) {
        FakeWindowManager.shouldBeepForUnhandledEvent = shouldBeep
    }
}
