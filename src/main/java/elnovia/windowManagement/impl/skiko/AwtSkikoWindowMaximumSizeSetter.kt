/*
 * Converts the API size to an AWT Dimension and sets it as the frame's maximum size.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Size

internal class AwtSkikoWindowMaximumSizeSetter(
  private val window: AwtSkikoWindow
) : (Size) -> Unit {
  override fun invoke(it: Size) {
    window.jFrame.maximumSize = it.toAWTDimension()
  }
}
