/*
 * Returns Callback(0) with no-op lambda and terminateLambda; the passed handler is never stored or
 * called.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Callback

internal object FakeRegisterMenuHandlerCommand : (() -> Unit) -> Callback {
  override fun invoke(it: () -> Unit): Callback = Callback(0).apply {
    lambda = {}
    terminateLambda = {}
  }
}
