/*
 * Stores a menu handler under a fresh id in the manager's menu callbacks and returns a callback
 * holding it; terminating that callback removes the entry again.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Callback

internal object RegisterMenuHandlerCommand : (() -> Unit) -> Callback {
    override fun invoke(menuHandler: () -> Unit): Callback {
        val cbId = AwtSkikoWindowManager.nextCookie.incrementAndGet()
        return Callback(cbId).apply {
            lambda = menuHandler
            terminateLambda = { AwtSkikoWindowManager.menuCallbacks.remove(cbId) }
            AwtSkikoWindowManager.menuCallbacks[cbId] = menuHandler
        }
    }
}
