/*
 * Removes one window from both of the manager's lookup maps, the one keyed by window id and the
 * one keyed by JFrame.
 */
package elnovia.windowManagement.impl.skiko

internal class UnregisterWindow(private val window: AwtSkikoWindow) : () -> Unit {
    override fun invoke() {
        AwtSkikoWindowManager.windowsById.remove(window.windowId)
        AwtSkikoWindowManager.windowsByJFrame.remove(window.jFrame)
    }
}
