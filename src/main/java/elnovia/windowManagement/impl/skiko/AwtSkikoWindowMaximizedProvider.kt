/*
 * Counts the window as maximized only when its extended state equals MAXIMIZED_BOTH exactly, not
 * when the state merely contains it.
 */
package elnovia.windowManagement.impl.skiko

import javax.swing.JFrame

internal class AwtSkikoWindowMaximizedProvider(private val window: AwtSkikoWindow) : () -> Boolean {
    override fun invoke() = window.jFrame.extendedState == JFrame.MAXIMIZED_BOTH
}
