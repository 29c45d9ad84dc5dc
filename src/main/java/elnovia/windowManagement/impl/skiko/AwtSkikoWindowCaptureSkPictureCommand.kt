/*
 * Returns the picture most recently stored on the window, or null if none is stored.
 */
package elnovia.windowManagement.impl.skiko

import org.jetbrains.skia.Picture

internal class AwtSkikoWindowCaptureSkPictureCommand(
  private val window: AwtSkikoWindow
): (Unit) -> Picture? {
  override fun invoke(it: Unit): Picture? =
    window.latestPicture
}
