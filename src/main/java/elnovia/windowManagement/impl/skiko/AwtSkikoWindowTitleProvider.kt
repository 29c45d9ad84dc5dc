/*
 * Returns the frame's current title.
 */
package elnovia.windowManagement.impl.skiko

internal class AwtSkikoWindowTitleProvider(
  private val window: AwtSkikoWindow
) : () -> String {
  override fun invoke(): String =
    window.jFrame.title
}
