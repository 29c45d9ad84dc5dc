/*
 * Turns the layer's screenshot bitmap into a Skia image, and returns null when the layer gives no
 * screenshot.
 */
package elnovia.windowManagement.impl.skiko

import org.jetbrains.skia.Image

internal class AwtSkikoWindowCaptureScreenshotCommand(
  private val window: AwtSkikoWindow
) : (Unit) -> Image? {
  override fun invoke(it: Unit): Image? {
    val bitmap =
      window.layer.screenshot() ?: return null

    return Image.makeFromBitmap(bitmap)
  }
}
