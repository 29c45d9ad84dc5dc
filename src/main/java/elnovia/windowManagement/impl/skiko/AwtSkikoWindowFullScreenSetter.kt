/*
 * Only stores the flag on the window, and leaves the frame untouched in this code.
 */
package elnovia.windowManagement.impl.skiko

import kotlin.Unit

internal class AwtSkikoWindowFullScreenSetter(private val window: AwtSkikoWindow): (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        window.fullScreen = it
    }
}
