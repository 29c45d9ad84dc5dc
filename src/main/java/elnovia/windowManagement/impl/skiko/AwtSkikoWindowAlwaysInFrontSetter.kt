/*
 * Sets the frame's always-on-top flag directly, and the provider reads that same flag back.
 */
package elnovia.windowManagement.impl.skiko

import kotlin.Unit

internal class AwtSkikoWindowAlwaysInFrontSetter(private val window: AwtSkikoWindow) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        window.jFrame.isAlwaysOnTop = it
    }
}
