/*
 * Reports whether the window's Swing frame is set to stay on top.
 */
package elnovia.windowManagement.impl.skiko

internal class AwtSkikoWindowAlwaysInFrontProvider(private val window: AwtSkikoWindow) : () -> Boolean {
    override fun invoke() = window.jFrame.isAlwaysOnTop
}
