package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult

/**
 * Forwards each event to the given window manager and returns its handler result unchanged.
 */
internal class AwtSkikoWindowManagerWarmupTimeToPrepareWindowPreparedWindowClosure1x1x1(private val receiver: AwtSkikoWindowManager) : (Event<*>) -> EventHandlerResult {
    override fun invoke(p1: Event<*>): EventHandlerResult {
        return receiver.emitEvent(p1)
    }

}
