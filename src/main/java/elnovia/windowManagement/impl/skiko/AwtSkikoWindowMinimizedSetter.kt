/*
 * Turns the frame's iconified bit on or off while leaving its other extended-state bits, such as
 * maximized, as they were.
 */
package elnovia.windowManagement.impl.skiko

import javax.swing.JFrame
import kotlin.Unit

internal class AwtSkikoWindowMinimizedSetter(private val window: AwtSkikoWindow) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            window.jFrame.extendedState = window.jFrame.extendedState or JFrame.ICONIFIED
        } else {
            window.jFrame.extendedState = window.jFrame.extendedState and JFrame.ICONIFIED.inv()
        }
    }
}
