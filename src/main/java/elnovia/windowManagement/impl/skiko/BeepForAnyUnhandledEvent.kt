/*
 * Answers whether an event should beep, returning true for each one without looking at it.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.extensions.WindowEvent

internal object BeepForAnyUnhandledEvent : (Event<WindowEvent>) -> Boolean {
    override fun invoke(p1: Event<WindowEvent>): Boolean {
        // Every unhandled event beeps.
        return true
    }
}
