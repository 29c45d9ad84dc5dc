/*
 * Reports the application menu stored on AwtSkikoWindowManager, or an empty Optional when none is
 * set.
 */
package elnovia.windowManagement.impl.skiko

import java.util.Optional
import elnovia.windowManagement.api.ApplicationMenu

internal object MenuProvider : () -> Optional<ApplicationMenu> {
    override fun invoke(): Optional<ApplicationMenu> = Optional.ofNullable(AwtSkikoWindowManager.menu)
}
