/*
 * Stores the badge text on the manager; an empty Optional clears it back to null.
 */
package elnovia.windowManagement.impl

import java.util.Optional

internal object FakeDockBadgeSetter : (Optional<String>) -> Unit {
    override fun invoke(dockBadge: Optional<String>) {
        FakeWindowManager.dockBadge = if(dockBadge.isPresent) dockBadge.get() else null
    }
}
