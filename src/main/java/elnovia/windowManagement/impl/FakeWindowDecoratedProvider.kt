/*
 * Reads whether the bound window is marked as decorated.
 */
package elnovia.windowManagement.impl

internal class FakeWindowDecoratedProvider(private val window: FakeWindow) : () -> Boolean  {
    override fun invoke(): Boolean = window.decorated
}
