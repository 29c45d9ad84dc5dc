/*
 * Stores the given point as the fake window's position, with no bounds checking.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Point

internal class FakeWindowPositionSetter(private val window: FakeWindow) : (Point) -> Unit {
    override fun invoke(it: Point) {
        window.position = it
    }
}
