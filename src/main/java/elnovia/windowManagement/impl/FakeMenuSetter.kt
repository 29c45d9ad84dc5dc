/*
 * Stores the given menu on the manager; an empty Optional clears it to null, so the provider then
 * reports empty.
 */
package elnovia.windowManagement.impl

import java.util.Optional
import elnovia.windowManagement.api.ApplicationMenu

internal object FakeMenuSetter : (Optional<ApplicationMenu>) -> Unit {
    override fun invoke(menu: Optional<ApplicationMenu>) {
        FakeWindowManager.menu = if(menu.isPresent) menu.get() else null
    }
}
