package elnovia.windowManagement.impl

/**
 * Ignores the string argument; nothing is stored.
 */
internal object FakeWindowManagerCommandExecutorClosure1x17 : (String) -> Unit {
  override fun invoke(it: String) {}
}
