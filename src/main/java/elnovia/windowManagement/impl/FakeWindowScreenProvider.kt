/*
 * Returns the screen recorded on the wrapped fake window on each call.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Screen

internal class FakeWindowScreenProvider(private val window: FakeWindow) : () -> Screen {
    override fun invoke(): Screen = window.screen
}
