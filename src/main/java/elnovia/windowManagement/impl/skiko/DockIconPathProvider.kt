/*
 * Reports the dock icon path stored on AwtSkikoWindowManager, with null mapped to an empty
 * Optional.
 */
package elnovia.windowManagement.impl.skiko

import java.util.Optional

internal object DockIconPathProvider : () -> Optional<String> {
    override fun invoke(): Optional<String> = Optional.ofNullable(AwtSkikoWindowManager.dockIconPath)
}
