/*
 * Sets or clears the MAXIMIZED_BOTH bits in the frame's extended state with bitwise or and and,
 * leaving other bits such as ICONIFIED as they were. For example, the state ICONIFIED with true
 * gives ICONIFIED or MAXIMIZED_BOTH.
 */
package elnovia.windowManagement.impl.skiko

import javax.swing.JFrame
import kotlin.Unit

internal class AwtSkikoWindowMaximizedSetter(private val window: AwtSkikoWindow) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            window.jFrame.extendedState = window.jFrame.extendedState or JFrame.MAXIMIZED_BOTH
        } else {
            window.jFrame.extendedState = window.jFrame.extendedState and JFrame.MAXIMIZED_BOTH.inv()
        }
    }
}
