/*
 * Close command that ignores its argument and leaves the window as it is.
 */
package elnovia.windowManagement.impl

internal object FakeWindowCloseCommand : (Unit) -> Unit {
  override fun invoke(@Suppress("UNUSED_PARAMETER") it: Unit) {}
}
