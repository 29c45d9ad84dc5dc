/*
 * Reports the frame's outer size as floats; for a decorated frame this includes its borders and
 * title bar.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Size

internal class AwtSkikoWindowSizeProvider(private val window: AwtSkikoWindow) : () -> Size {
    override fun invoke(): Size = window.jFrame.size.toWindowManagementSize()
}
