/*
 * Queues a lambda to run on the event loop, treating a failed send as an error rather than a
 * warning.
 */
package elnovia.windowManagement.impl

import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.trySendBlocking
import elnovia.windowManagement.extensions.userEvent

internal object FakeInvokeLaterAssertCommand : (() -> Unit) -> Unit {

    override fun invoke(it: () -> Unit) {
        // Throws when no loop has created the channel; a rejected send, such as one on a channel
        // closed by stop, is rethrown with its cause.
        FakeWindowManager.events?.trySendBlocking(userEvent(0L, it))
            ?.onFailure {
                throw RuntimeException("dispatcher must run this lambda in any case", it)
            } ?: throw RuntimeException("Invoke later is possible only when event loop is running")
    }
}
