/*
 * Theme listener removal that accepts the call and does nothing.
 */
package elnovia.windowManagement.impl

internal object FakeRemoveThemeListenersCommand : (Unit) -> Unit {
  override fun invoke(it: Unit) {}
}
