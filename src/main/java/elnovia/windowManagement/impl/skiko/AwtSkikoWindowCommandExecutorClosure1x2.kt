package elnovia.windowManagement.impl.skiko

internal class AwtSkikoWindowCommandExecutorClosure1x2(
  private val window: AwtSkikoWindow
) : (Unit) -> Unit {
  override fun invoke(it: Unit) {
    // Asking a disposed layer to redraw is skipped.
    if(!window.layer.isDisposed) {
      window.layer.needRedraw()
    }
  }
}
