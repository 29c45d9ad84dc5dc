/*
 * Reads the frame's minimum size, turning its integer width and height into floats.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Size

internal class AwtSkikoWindowMinimumSizeProvider(private val window: AwtSkikoWindow) : () -> Size {
  override fun invoke(): Size = window.jFrame.minimumSize.toWindowManagementSize()
}
