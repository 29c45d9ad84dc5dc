/*
 * Hands each event to the given manager's emitEvent and returns the handler result it gives
 * unchanged, so a window's events reach the manager's single handler.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult

internal class WindowEventForwarder(
    private val receiver : AwtSkikoWindowManager
) : (Event<*>) -> EventHandlerResult {
    override fun invoke(event: Event<*>): EventHandlerResult {
        return receiver.emitEvent(event)
    }
}
