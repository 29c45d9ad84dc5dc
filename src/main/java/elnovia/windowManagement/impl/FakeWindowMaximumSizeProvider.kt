/*
 * Returns the fake window's stored maximum size, with no conversion or clamping.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Size

internal class FakeWindowMaximumSizeProvider(private val window: FakeWindow) : () -> Size {
    override fun invoke(): Size = window.maximumSize
}
