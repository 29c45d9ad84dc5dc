package elnovia.windowManagement.impl.skiko

import java.awt.EventQueue

import elnovia.windowManagement.extensions.eventsCleared

/**
 * Put action to be executed on the main thread by inserting
 * it into event loop queue.
 *
 */
internal object InvokeLaterCommand : (() -> Unit) -> Unit {
    override fun invoke(action: () -> Unit) {
        // The count rises before queuing, so it can never reach zero while an action is still
        // pending.
        AwtSkikoWindowManager.scheduledOnUIThread.incrementAndGet()

        // Runs in FIFO order with the other events queued on the dispatch thread.
        EventQueue.invokeLater {
            try {
                // A throwing action still propagates to the dispatch thread once the finally block
                // has run.
                action()
            } finally {
                // eventsCleared is emitted only by the last pending action to finish, and not when
                // an action has stopped the loop; a throwing action still counts as finished.
                if (AwtSkikoWindowManager.scheduledOnUIThread.decrementAndGet() == 0L &&
                    !AwtSkikoWindowManager.completeOnStopApplication.isDone)
                    AwtSkikoWindowManager.emitEvent(eventsCleared())
            }
        }
    }
}
