/*
 * Reports whether the frame is currently shown.
 */
package elnovia.windowManagement.impl.skiko

internal class AwtSkikoWindowVisibleProvider(private val window: AwtSkikoWindow) : () -> Boolean {
    override fun invoke() = window.jFrame.isVisible
}
