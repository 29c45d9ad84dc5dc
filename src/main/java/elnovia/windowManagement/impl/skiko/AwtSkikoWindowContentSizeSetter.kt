/*
 * Sets both the preferred size and the actual size of the layer to the new content size. It then
 * packs the frame so the frame fits around the layer.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Size

internal class AwtSkikoWindowContentSizeSetter(private val window: AwtSkikoWindow) : (Size) -> Unit {
  override fun invoke(it: Size) {
    with(it.toAWTDimension()) {
      window.layer.preferredSize = this
      window.layer.size = this
      window.jFrame.pack()
    }
  }
}
