package elnovia.windowManagement.impl

/**
 * No-op command; nothing is stored or sent.
 */
internal object FakeWindowManagerCommandExecutorClosure1x18 : (Unit) -> Unit {
  override fun invoke(it: Unit) {}
}
