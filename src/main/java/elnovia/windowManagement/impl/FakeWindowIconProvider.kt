/*
 * Returns the bound window's icon bytes, or empty when no icon is set.
 */
package elnovia.windowManagement.impl

import java.util.Optional

internal class FakeWindowIconProvider(private val window: FakeWindow) : () -> Optional<ByteArray> {
    override fun invoke(): Optional<ByteArray> = Optional.ofNullable(window.icon)
}
