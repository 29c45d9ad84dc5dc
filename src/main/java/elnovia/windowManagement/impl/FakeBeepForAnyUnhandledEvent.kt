/*
 * Beep predicate that answers true for every window event, so each unhandled event counts as one
 * that should beep.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.extensions.WindowEvent

internal object FakeBeepForAnyUnhandledEvent: (Event<out WindowEvent>) -> Boolean {
  override fun invoke(event: Event<out WindowEvent>): Boolean {
    return true
  }
}
