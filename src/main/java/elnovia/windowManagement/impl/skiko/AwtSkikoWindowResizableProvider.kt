/*
 * Reports whether the user may resize the frame.
 */
package elnovia.windowManagement.impl.skiko

internal class AwtSkikoWindowResizableProvider(private val window: AwtSkikoWindow) : () -> Boolean {
    override fun invoke() = window.jFrame.isResizable
}
