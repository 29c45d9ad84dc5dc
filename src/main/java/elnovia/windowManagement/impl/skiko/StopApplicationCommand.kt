/*
 * Destroys every window the manager lists and only then completes completeOnStopApplication with
 * Unit, so the windows are already destroyed when that completion is observed.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.extensions.destroy
import elnovia.windowManagement.extensions.windows

internal object StopApplicationCommand : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        AwtSkikoWindowManager.windows.forEach { it.destroy() }
        AwtSkikoWindowManager.completeOnStopApplication.complete(Unit)
    }
}
