/*
 * Requests keyboard focus for the window's layer rather than for the frame.
 */
package elnovia.windowManagement.impl.skiko

internal class AwtSkikoWindowRequestFocusCommand(
  private val window: AwtSkikoWindow
) : (Unit) -> Unit {
  override fun invoke(it: Unit) {
    window.layer.requestFocus()
  }
}
