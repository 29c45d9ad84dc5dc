/*
 * Asks the window's layer to redraw, skipping the request once the layer is disposed.
 */
package elnovia.windowManagement.impl.skiko

internal class AwtSkikoWindowRequestRedrawCommand(
  private val window: AwtSkikoWindow
) : (Unit) -> Unit {
  override fun invoke(it: Unit) {
    if(!window.layer.isDisposed) {
      window.layer.needRedraw()
    }
  }
}
