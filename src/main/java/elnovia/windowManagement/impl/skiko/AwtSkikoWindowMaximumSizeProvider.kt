/*
 * Reads the frame's maximum size and converts the AWT Dimension to the API Size.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Size

internal class AwtSkikoWindowMaximumSizeProvider(private val window: AwtSkikoWindow) : () -> Size {
  override fun invoke(): Size = window.jFrame.maximumSize.toWindowManagementSize()
}
