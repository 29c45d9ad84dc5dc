/*
 * Plays the system alert sound through the default AWT toolkit.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.Toolkit

internal object BeepCommand : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        Toolkit.getDefaultToolkit().beep()
    }
}
