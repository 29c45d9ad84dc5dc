/*
 * Returns the fake window's outer size, which the size setter keeps equal to content size.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Size

internal class FakeWindowSizeProvider(private val window: FakeWindow) : () -> Size {
    override fun invoke(): Size = window.size
}
