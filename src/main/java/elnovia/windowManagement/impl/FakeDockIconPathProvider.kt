/*
 * Reads the shared dock icon path, giving an empty Optional when none is set.
 */
package elnovia.windowManagement.impl

import java.util.Optional

internal object FakeDockIconPathProvider : () -> Optional<String> {
    override fun invoke(): Optional<String> {
        return Optional.ofNullable(FakeWindowManager.dockIconPath)
    }
}
