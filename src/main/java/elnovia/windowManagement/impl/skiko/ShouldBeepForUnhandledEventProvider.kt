/*
 * Returns the predicate stored on AwtSkikoWindowManager that is consulted for an unhandled window
 * event to decide on beeping.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.extensions.WindowEvent

internal object ShouldBeepForUnhandledEventProvider : () -> (Event<out WindowEvent>) -> Boolean {
    override fun invoke(): (Event<out WindowEvent>) -> Boolean = AwtSkikoWindowManager.shouldBeepForUnhandledEvent
}
