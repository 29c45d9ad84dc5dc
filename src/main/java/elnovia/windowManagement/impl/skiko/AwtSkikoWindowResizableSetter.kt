/*
 * Lets the user resize the frame, or stops them, as given.
 */
package elnovia.windowManagement.impl.skiko

import kotlin.Unit

internal class AwtSkikoWindowResizableSetter(private val window: AwtSkikoWindow) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        window.jFrame.isResizable = it
    }
}
