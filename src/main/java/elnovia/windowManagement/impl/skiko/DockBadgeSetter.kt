/*
 * Sets the taskbar icon badge, or clears it for an empty Optional, and records the value for
 * DockBadgeGetter.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.Taskbar
import java.util.Optional

internal object DockBadgeSetter : (Optional<String>) -> Unit {
    override fun invoke(it: Optional<String>) {
        val value = if (it.isPresent) {
            it.get()
        } else {
            null
        }

        try {
            Taskbar.getTaskbar().setIconBadge(value)
        } catch (t: UnsupportedOperationException) {
            AwtSkikoWindowManager.logger.info(t)
        }
        // Recorded even if the platform rejected the badge, so the getter still reports it.
        AwtSkikoWindowManager.dockBadge = value
    }
}
