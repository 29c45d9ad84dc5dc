/*
 * Returns the decorated flag stored on the window rather than reading it from the frame.
 */
package elnovia.windowManagement.impl.skiko

internal class AwtSkikoWindowDecoratedProvider(private val window: AwtSkikoWindow) : () -> Boolean {
    override fun invoke() = window.decorated
}
