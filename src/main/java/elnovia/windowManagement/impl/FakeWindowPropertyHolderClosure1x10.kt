package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Size

/**
 * Sets the minimum size with no check against the maximum size.
 */
internal class FakeWindowPropertyHolderClosure1x10(private val window: FakeWindow) : (Size) -> Unit {
    override fun invoke(it: Size) {
        window.minimumSize = it
    }
}
