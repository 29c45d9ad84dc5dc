/*
 * Returns the content size stored on the bound FakeWindow.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Size

class FakeWindowContentSizeProvider(private val window: FakeWindow) : () -> Size {
    override fun invoke(): Size {
        return this.window.contentSize
    }
}
