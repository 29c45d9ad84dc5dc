/*
 * Returns the fake window's stored minimum size, with no conversion or clamping applied.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Size

class FakeWindowMinimumSizeProvider(private val window: FakeWindow) : () -> Size {
    override fun invoke(): Size {
        return this.window.minimumSize
    }
}
