/*
 * Replaces the bound window's content size with the given Size.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Size

class FakeWindowContentSizeSetter(private val window: FakeWindow) : (Size) -> Unit {
    override fun invoke(it: Size) {
        this.window.contentSize = it
    }
}
