/*
 * Dispatches a WINDOW_CLOSING event to the frame instead of disposing it, so the frame's own close
 * handling runs.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.event.WindowEvent

internal class AwtSkikoWindowCloseCommand(
  private val window: AwtSkikoWindow
) : (Unit) -> Unit {
  override fun invoke(it: Unit) {
    window.jFrame.dispatchEvent(WindowEvent(window.jFrame, WindowEvent.WINDOW_CLOSING))
  }
}
