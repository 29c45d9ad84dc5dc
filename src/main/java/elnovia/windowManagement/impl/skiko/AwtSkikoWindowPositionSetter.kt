/*
 * Moves the frame to the given point, truncating fractional coordinates toward zero.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Point

internal class AwtSkikoWindowPositionSetter(
  private val window: AwtSkikoWindow
) : (Point) -> Unit {
  override fun invoke(point: Point) {
    window.jFrame.location = point.toAWTPoint()
  }
}
