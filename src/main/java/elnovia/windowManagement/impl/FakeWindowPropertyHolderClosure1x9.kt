package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Size

/**
 * Returns the window's stored minimum size exactly as it was last set.
 */
class FakeWindowPropertyHolderClosure1x9(private val window: FakeWindow) : () -> Size {
    override fun invoke(): Size {
        return this.window.minimumSize
    }
}
