/*
 * Returns the application menu held by the manager, or an empty Optional when no menu is set.
 */
package elnovia.windowManagement.impl

import java.util.Optional
import elnovia.windowManagement.api.ApplicationMenu

internal object FakeMenuProvider : () -> Optional<ApplicationMenu> {
    override fun invoke(): Optional<ApplicationMenu> {
        return Optional.ofNullable(FakeWindowManager.menu)
    }
}
