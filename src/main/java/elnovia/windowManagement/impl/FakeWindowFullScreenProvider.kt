/*
 * Reads whether the bound window is marked full screen.
 */
package elnovia.windowManagement.impl

internal class FakeWindowFullScreenProvider(private val window: FakeWindow) : () -> Boolean {
    override fun invoke(): Boolean = window.fullScreen
}
