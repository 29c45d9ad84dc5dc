/*
 * Accepts a redraw request and returns at once without doing anything.
 */
package elnovia.windowManagement.impl

internal object FakeWindowRequestRedrawCommand : (Unit) -> Unit {
  override fun invoke(@Suppress("UNUSED_PARAMETER") it: Unit) {}
}
