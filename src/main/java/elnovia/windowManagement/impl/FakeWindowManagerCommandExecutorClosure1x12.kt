package elnovia.windowManagement.impl

/**
 * No-op command; the fake keeps no state for it.
 */
internal object FakeWindowManagerCommandExecutorClosure1x12 : (Unit) -> Unit {
  override fun invoke(it: Unit) {}
}
