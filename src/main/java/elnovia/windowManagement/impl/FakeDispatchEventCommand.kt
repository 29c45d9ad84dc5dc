/*
 * Queues an event onto the running loop's channel, warning when the send fails and throwing when
 * no loop is running.
 */
package elnovia.windowManagement.impl

import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.trySendBlocking
import elnovia.windowManagement.api.Event

internal object FakeDispatchEventCommand : (Event<*>) -> Unit {

    override fun invoke(event: Event<*>) {
        // The elvis throws only when events is null; onFailure returns a non-null result, so a
        // rejected send on a closed channel is only logged.
        FakeWindowManager.events?.trySendBlocking(event)?.onFailure {
            logger.warn(it, "invocation failed")
        } ?: throw RuntimeException("Dispatch event is possible only when event loop is running")
    }
}
