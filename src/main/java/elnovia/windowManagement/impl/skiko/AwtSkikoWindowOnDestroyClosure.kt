package elnovia.windowManagement.impl.skiko

internal object AwtSkikoWindowOnDestroyClosure : () -> Unit {
  /**
   * Intentionally does nothing; used where a destroy callback is required.
   */
  override fun invoke() {}
}
