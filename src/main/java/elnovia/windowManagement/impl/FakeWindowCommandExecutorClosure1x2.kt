package elnovia.windowManagement.impl

/**
 * No-op; the command succeeds without effect.
 */
internal object FakeWindowCommandExecutorClosure1x2 : (Unit) -> Unit {
  override fun invoke(@Suppress("UNUSED_PARAMETER") it: Unit) {}
}
