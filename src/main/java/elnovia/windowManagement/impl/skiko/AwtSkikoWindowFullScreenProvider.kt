/*
 * Returns the full-screen flag kept on the window object itself.
 */
package elnovia.windowManagement.impl.skiko

internal class AwtSkikoWindowFullScreenProvider(private val window: AwtSkikoWindow) : () -> Boolean {
    override fun invoke() = window.fullScreen
}
