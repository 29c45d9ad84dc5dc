/*
 * Pushes the given menu, possibly null, into each window's frame through updateAppMenu with the
 * shared menu callbacks, then stores it.
 */
package elnovia.windowManagement.impl.skiko

import java.util.Optional
import kotlin.jvm.optionals.getOrNull
import elnovia.windowManagement.api.ApplicationMenu
import elnovia.windowManagement.extensions.windows

internal object MenuSetter : (Optional<ApplicationMenu>) -> Unit {
    override fun invoke(it: Optional<ApplicationMenu>) {
        val value = it.getOrNull()

        AwtSkikoWindowManager.windows.forEach {
            // The cast throws ClassCastException if any listed window is not an AwtSkikoWindow.
            updateAppMenu(((it as AwtSkikoWindow).jFrame), AwtSkikoWindowManager.menuCallbacks, value)
        }
        AwtSkikoWindowManager.menu = value
    }
}
