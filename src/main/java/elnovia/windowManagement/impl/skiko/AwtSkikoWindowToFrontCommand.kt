/*
 * Raises the frame above other windows; on macOS it also asks the system to bring the application
 * to the foreground.
 */
package elnovia.windowManagement.impl.skiko

import com.apple.eawt.Application
import fleet.util.Os

internal class AwtSkikoWindowToFrontCommand(
  private val window: AwtSkikoWindow
) : (Unit) -> Unit {
  override fun invoke(it: Unit) {
    window.jFrame.toFront()

    if (Os.isMac()) {
      Application.getApplication().requestForeground(true)
    }
  }
}
