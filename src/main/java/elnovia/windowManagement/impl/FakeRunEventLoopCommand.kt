/*
 * Runs the event loop over an unlimited channel: it claims the calling thread, sends the started
 * event, then feeds each queued event to the handler until the channel is closed. Shared state on
 * FakeWindowManager is reset on exit, whether the loop ends normally or by an exception.
 */
package elnovia.windowManagement.impl

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.runBlocking
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.letIfIs
import elnovia.windowManagement.extensions.UserEvent
import elnovia.windowManagement.extensions.eventLoopStarted
import elnovia.windowManagement.extensions.eventsCleared

internal object FakeRunEventLoopCommand : ((Event<*>) -> EventHandlerResult) -> Unit {

    override fun invoke(eventHandler: (Event<*>) -> EventHandlerResult): Unit = with(FakeWindowManager) {

        // Only one loop runs at a time; a second call while one is active fails this require with
        // an IllegalArgumentException.
        require(currentDispatchThread.compareAndSet(null, Thread.currentThread())) { "Event loop already running on ${currentDispatchThread.get()}" }

        // Unlimited capacity means senders never block; a send fails only once the channel is
        // closed.
        events = Channel(Channel.UNLIMITED)
        uiThreadMarker.set(Unit)

        try {
            eventHandler(eventLoopStarted())

            runBlocking {
                // Ends when FakeStopApplicationCommand closes the channel, after any events
                // already queued have been drained.
                events?.consumeEach { event ->
                    if (event.isOfType(UserEvent)) {
                        // User events have their lambda run first, with failures caught in
                        // FakeUserEventRunner, before the handler also receives the event.
                        event.letIfIs(UserEvent, FakeUserEventRunner)
                    }
                    eventHandler(event)
                    // Every event, user event or not, is followed by an eventsCleared
                    // notification.
                    eventHandler(eventsCleared())
                }
            }
        } finally {
            // Reset in finally so that even a throwing handler leaves the manager free for a new
            // loop.
            uiThreadMarker.set(null)
            currentDispatchThread.set(null)
            events = null
        }
    }
}
