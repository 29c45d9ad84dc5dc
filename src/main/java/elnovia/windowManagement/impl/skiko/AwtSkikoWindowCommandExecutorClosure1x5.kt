package elnovia.windowManagement.impl.skiko

internal class AwtSkikoWindowCommandExecutorClosure1x5(
  private val window: AwtSkikoWindow
) : (Unit) -> Unit {
  override fun invoke(it: Unit) {
    // Focus goes to the layer, not the frame.
    window.layer.requestFocus()
  }
}
