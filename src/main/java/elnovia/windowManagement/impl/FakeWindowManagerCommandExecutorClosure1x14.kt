package elnovia.windowManagement.impl

/**
 * Ignores the optional callback; it is never invoked.
 */
internal object FakeWindowManagerCommandExecutorClosure1x14 : ((() -> Unit)?) -> Unit {
  override fun invoke(it: (() -> Unit)?) {}
}
