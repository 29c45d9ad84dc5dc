/*
 * Returns the position field of the wrapped fake window on each call.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Point

internal class FakeWindowPositionProvider(private val window: FakeWindow) : () -> Point {
    override fun invoke(): Point = window.position
}
