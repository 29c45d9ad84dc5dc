/*
 * Reports the on-screen position of the window's layer, the content's top-left corner, as floats.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Point

internal class AwtSkikoWindowScreenRelativeContentPositionProvider(private val window: AwtSkikoWindow) : () -> Point {
    override fun invoke(): Point = window.layer.locationOnScreen.toWindowManagementPoint()
}
