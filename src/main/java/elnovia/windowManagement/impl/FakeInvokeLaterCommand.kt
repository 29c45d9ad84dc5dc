/*
 * Wraps a lambda in a user event and queues it for the loop, which runs the lambda before the
 * handler sees the event.
 */
package elnovia.windowManagement.impl

import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.trySendBlocking
import elnovia.windowManagement.extensions.userEvent

internal object FakeInvokeLaterCommand : (() -> Unit) -> Unit {

    override fun invoke(it: () -> Unit) {
        // Only a null channel throws; a rejected send is logged and the lambda never runs.
        FakeWindowManager.events?.trySendBlocking(userEvent(0L, it))
            ?.onFailure {
                logger.warn(it, "invocation failed")
            } ?: throw RuntimeException("Invoke later is possible only when event loop is running")
    }
}
