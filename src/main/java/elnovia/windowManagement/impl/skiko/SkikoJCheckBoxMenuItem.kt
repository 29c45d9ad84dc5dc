package elnovia.windowManagement.impl.skiko

import java.awt.event.ActionEvent

import javax.swing.JCheckBoxMenuItem

/**
 * _selected is only read here, so callers must update it to change the shown check state.
 */
class SkikoJCheckBoxMenuItem(var callbackId: Long? = null, var _selected: Boolean, val onFire: (Long) -> Unit) : JCheckBoxMenuItem() {
    override fun fireActionPerformed(event: ActionEvent?) {
        // The callback runs before Swing listeners; nothing fires it when callbackId is null.
        callbackId?.let { callbackId -> onFire(callbackId) }
        super.fireActionPerformed(event)
    }

    // selection state is taken from _selected instead of the button model
    override fun isSelected(): Boolean = _selected
    override fun getState(): Boolean = _selected
}
