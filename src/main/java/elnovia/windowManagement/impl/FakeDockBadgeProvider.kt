/*
 * Reads the shared dock badge, giving an empty Optional when none is set.
 */
package elnovia.windowManagement.impl

import java.util.Optional

internal object FakeDockBadgeProvider : () -> Optional<String> {
    override fun invoke(): Optional<String> {
        return Optional.ofNullable(FakeWindowManager.dockBadge)
    }
}
