/*
 * Stores the icon path on the manager; an empty Optional clears it back to null.
 */
package elnovia.windowManagement.impl

import java.util.Optional

internal object FakeDockIconPathSetter : (Optional<String>) -> Unit {
    override fun invoke(dockIcon: Optional<String>) {
        FakeWindowManager.dockIconPath = if(dockIcon.isPresent) dockIcon.get() else null
    }
}
