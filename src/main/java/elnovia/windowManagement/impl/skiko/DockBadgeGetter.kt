/*
 * Returns the stored dock badge, as an empty Optional when none is set.
 */
package elnovia.windowManagement.impl.skiko

import java.util.Optional

internal object DockBadgeGetter : () -> Optional<String> {
    override fun invoke(): Optional<String> {
        return Optional.ofNullable(AwtSkikoWindowManager.dockBadge)
    }
}
