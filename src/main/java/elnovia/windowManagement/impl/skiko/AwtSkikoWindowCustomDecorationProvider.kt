/*
 * Reads the frame's custom title-bar decoration from the JetBrains Runtime and turns it into the
 * API's CustomDecoration. The result is empty when the runtime returns no decoration support, or
 * when decoration is turned off for this frame. Otherwise it holds the title bar height and each
 * hit-test rectangle paired with its area type.
 */
package elnovia.windowManagement.impl.skiko

import com.jetbrains.CustomWindowDecoration
import com.jetbrains.JBR
import java.awt.Rectangle
import java.util.Optional
import elnovia.windowManagement.api.CustomDecoration

internal class AwtSkikoWindowCustomDecorationProvider(private val window: AwtSkikoWindow) : () -> Optional<CustomDecoration> {
    override fun invoke(): Optional<CustomDecoration> {
        val customWindowDecoration: CustomWindowDecoration? = JBR.getCustomWindowDecoration()
        return if (customWindowDecoration != null && customWindowDecoration.isCustomDecorationEnabled(window.jFrame)) {
            val height = customWindowDecoration.getCustomDecorationTitleBarHeight(window.jFrame)
            val customDecorationHitTestSpots = customWindowDecoration.getCustomDecorationHitTestSpots(window.jFrame)
            val rectangles = customDecorationHitTestSpots.map { (shape, hitTestType) ->
                require(shape is Rectangle)
                shape.toWindowManagementRectangle() to hitTestType.toCustomDecorationAreaType()
            }
            // The integer title bar height is widened to Float, so a height of 28 becomes 28.0.
            Optional.of(CustomDecoration(height.toFloat(), rectangles))
        } else {
            Optional.empty()
        }
    }
}
