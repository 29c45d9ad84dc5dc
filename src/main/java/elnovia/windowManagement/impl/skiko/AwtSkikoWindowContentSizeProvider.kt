/*
 * Reports the rendering layer's size, converted to the API Size, as the window's content size.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Size

internal class AwtSkikoWindowContentSizeProvider(private val window: AwtSkikoWindow) : () -> Size {
  override fun invoke(): Size = window.layer.size.toWindowManagementSize()
}
