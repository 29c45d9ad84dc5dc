/*
 * Beep command that accepts the call and does nothing at all.
 */
package elnovia.windowManagement.impl

internal object FakeBeepCommand : (Unit) -> Unit {
  override fun invoke(it: Unit) {}
}
