/*
 * Writes the new size to both the size and the content size, so the fake window treats them as the
 * same.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Size

class FakeWindowSizeSetter(private val window: FakeWindow) : (Size) -> Unit {
    override fun invoke(it: Size) {
        this.window.size = it
        this.window.contentSize = it
    }
}
