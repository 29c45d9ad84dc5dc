/*
 * Passes each event to the window manager and returns the manager's result unchanged.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult

internal class PreparedWindowEventForwarder(private val receiver: AwtSkikoWindowManager) : (Event<*>) -> EventHandlerResult {
    override fun invoke(p1: Event<*>): EventHandlerResult {
        return receiver.emitEvent(p1)
    }

}
