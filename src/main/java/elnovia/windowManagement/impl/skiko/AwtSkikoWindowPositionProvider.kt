/*
 * Reports the frame's top-left location, turning AWT's integer coordinates into floats.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Point

internal class AwtSkikoWindowPositionProvider(
  private val window: AwtSkikoWindow
) : () -> Point {
  override fun invoke(): Point =
    window.jFrame.location.toWindowManagementPoint()
}
