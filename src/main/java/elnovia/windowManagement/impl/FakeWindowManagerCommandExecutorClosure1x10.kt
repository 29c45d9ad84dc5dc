package elnovia.windowManagement.impl

/**
 * No-op command; the fake has nothing to do here.
 */
internal object FakeWindowManagerCommandExecutorClosure1x10 : (Unit) -> Unit {
  override fun invoke(it: Unit) {}
}
