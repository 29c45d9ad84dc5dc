/*
 * Stores any given size as the fake window's minimum, without checking it against the maximum.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Size

internal class FakeWindowMinimumSizeSetter(private val window: FakeWindow) : (Size) -> Unit {
    override fun invoke(it: Size) {
        window.minimumSize = it
    }
}
