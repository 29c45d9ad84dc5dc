/*
 * Counts the window as minimized only when its extended state is exactly ICONIFIED.
 */
package elnovia.windowManagement.impl.skiko

import javax.swing.JFrame

internal class AwtSkikoWindowMinimizedProvider(private val window: AwtSkikoWindow) : () -> Boolean {
    override fun invoke() = window.jFrame.extendedState == JFrame.ICONIFIED
}
