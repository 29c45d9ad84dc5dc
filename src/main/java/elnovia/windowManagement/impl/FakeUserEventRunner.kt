/*
 * Runs a user event's lambda on the loop thread, catching any throwable so one failing lambda
 * cannot end the loop.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.extensions.UserEvent
import elnovia.windowManagement.extensions.lambda

internal object FakeUserEventRunner : (Event<UserEvent>) -> Unit {
  override fun invoke(it: Event<UserEvent>) {
    try {
      it.lambda()
    }
    catch (x: Throwable) {
      // Logged only when error logging is enabled; otherwise the failure is dropped without a
      // trace.
      if (logger.isErrorEnabled) logger.error(x, "Exception during handling invoke later event")
    }
  }
}
