/*
 * Closes the picture recorder, runs onDestroy, drops the active text input and then disposes the
 * frame, in that order.
 */
package elnovia.windowManagement.impl.skiko

internal class AwtSkikoWindowDestroyCommand(
  private val window: AwtSkikoWindow
) : (Unit) -> Unit {
  override fun invoke(it: Unit) {
    window.pictureRecorder.close()
    window.onDestroy()
    window.layer.dropActiveTextInput()
    window.jFrame.dispose()
  }
}
