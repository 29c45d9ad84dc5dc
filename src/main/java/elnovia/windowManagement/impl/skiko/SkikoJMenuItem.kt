/*
 * Swing menu item that, when fired, first reports its callback id (if set) through onFire, then
 * runs the usual action listeners.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.event.ActionEvent

import javax.swing.JMenuItem

class SkikoJMenuItem(var callbackId: Long? = null, val onFire: (Long) -> Unit) : JMenuItem() {
    override fun fireActionPerformed(event: ActionEvent?) {
        callbackId?.let { callbackId -> onFire(callbackId) }
        super.fireActionPerformed(event)
    }
}
