/*
 * Returns the raw icon bytes last stored on the window, or empty when none are stored.
 */
package elnovia.windowManagement.impl.skiko

import java.util.Optional

internal class AwtSkikoWindowIconProvider(private val window: AwtSkikoWindow) : () -> Optional<ByteArray> {
    override fun invoke() = Optional.ofNullable(window.icon)
}
