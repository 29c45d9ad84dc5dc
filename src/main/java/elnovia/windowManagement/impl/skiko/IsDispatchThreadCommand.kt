package elnovia.windowManagement.impl.skiko

import java.awt.EventQueue

/**
 * Tells whether the current thread is the AWT event dispatch thread.
 */
internal object IsDispatchThreadCommand : (Unit) -> Boolean {
    /**
     * The Unit argument only fits the function type; it is ignored.
     */
    override fun invoke(unit: Unit): Boolean = EventQueue.isDispatchThread()
}
