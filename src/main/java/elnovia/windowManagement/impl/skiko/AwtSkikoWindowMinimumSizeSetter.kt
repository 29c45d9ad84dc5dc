/*
 * Sets the frame's minimum size, truncating fractional width and height toward zero.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Size

internal class AwtSkikoWindowMinimumSizeSetter(private val window: AwtSkikoWindow) : (Size) -> Unit {
  override fun invoke(it: Size) {
    with(it.toAWTDimension()) {
      window.jFrame.minimumSize = this
    }
  }
}
