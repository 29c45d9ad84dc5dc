/*
 * Reports the dock progress stored on AwtSkikoWindowManager, or an empty Optional when none is
 * set.
 */
package elnovia.windowManagement.impl.skiko

import java.util.Optional
import elnovia.windowManagement.extensions.dockProgress

internal object DockProgressProvider : () -> Optional<Double> {
    override fun invoke(): Optional<Double> = Optional.ofNullable(AwtSkikoWindowManager.dockProgress)
}
