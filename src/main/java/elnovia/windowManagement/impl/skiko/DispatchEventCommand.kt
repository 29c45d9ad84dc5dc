package elnovia.windowManagement.impl.skiko

import fleet.preferences.isFleetTestMode

import elnovia.windowManagement.api.Event
import elnovia.windowManagement.extensions.invokeLater

/**
 * Emits the given event later on the UI thread.
 * Allowed only in test mode.
 */
internal object DispatchEventCommand : (Event<*>) -> Unit {
    override fun invoke(event: Event<*>) {
        // Outside test mode this throws before anything is scheduled.
        if (!isFleetTestMode()) throw IllegalArgumentException("DispatchEvent should be used only in tests")
        invokeLater(AwtSkikoWindowManager) {
            AwtSkikoWindowManager.emitEvent(event)
        }
    }
}
