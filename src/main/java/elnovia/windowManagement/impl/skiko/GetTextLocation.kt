/*
 * Answers an input method's location query: takes the text location for the hit's insertion index
 * (null when there is no hit), shifts it by the layer's screen position and wraps it in a
 * rectangle.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.Rectangle
import java.awt.font.TextHitInfo

import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.extensions.getTextLocation

internal class GetTextLocation(private val offset: TextHitInfo?, private val layer: SkiaLayerWrapper) : (TextInputOperations) -> Rectangle {
  override fun invoke(textInputOperations: TextInputOperations): Rectangle {
    val location = getTextLocation(textInputOperations, offset?.insertionIndex?.toLong()).toAWTPoint().apply {
      // text location is relative to the layer; shift it to screen coordinates
      val layerLocation = layer.locationOnScreen
      translate(layerLocation.x, layerLocation.y)
    }
    // Point-only constructor, so width and height are zero.
    val result = Rectangle(location)

    SkiaLayerWrapper.logger.trace { "getTextLocation: $offset result: $result"}

    return result
  }
}
