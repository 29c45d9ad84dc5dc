/*
 * Resizes the frame and also makes that size its preferred one, so a later pack keeps it; validate
 * then redoes the layout.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Size

internal class AwtSkikoWindowSizeSetter(private val window: AwtSkikoWindow) : (Size) -> Unit {
  override fun invoke(it: Size) {
    with(it.toAWTDimension()) {
      window.jFrame.preferredSize = this
      window.jFrame.size = this
      window.jFrame.validate()
    }
  }
}
