package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.extensions.invokeLater

/**
 * Schedules the action through the window manager's invokeLater.
 */
internal object InvokeLaterAssertCommand : (() -> Unit) -> Unit {
    /**
     * Uses the shared invokeLater helper rather than the event queue directly.
     */
    override fun invoke(action: () -> Unit) {
        // The action is not run now but deferred through the window manager.
        invokeLater(AwtSkikoWindowManager, action)
    }
}
