/*
 * Replaces the stored beep predicate, keeping only the latest function, which
 * ShouldBeepForUnhandledEventProvider then returns.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.extensions.WindowEvent

internal object ShouldBeepForUnhandledEventSetter : ((Event<out WindowEvent>) -> Boolean) -> Unit {
    override fun invoke(it: (Event<out WindowEvent>) -> Boolean) {
        AwtSkikoWindowManager.shouldBeepForUnhandledEvent = it
    }
}
