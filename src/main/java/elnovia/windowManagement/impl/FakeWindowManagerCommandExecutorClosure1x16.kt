package elnovia.windowManagement.impl

/**
 * Ignores the string pair; nothing is stored.
 */
internal object FakeWindowManagerCommandExecutorClosure1x16 : (Pair<String, String>) -> Unit {
  override fun invoke(it: Pair<String, String>) {}
}
