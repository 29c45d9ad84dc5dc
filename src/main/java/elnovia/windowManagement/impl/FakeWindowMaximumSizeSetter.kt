/*
 * Stores any given size as the fake window's maximum, without checking it against the minimum.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Size

internal class FakeWindowMaximumSizeSetter(private val window: FakeWindow) : (Size) -> Unit {
    override fun invoke(it: Size) {
        window.maximumSize = it
    }
}
