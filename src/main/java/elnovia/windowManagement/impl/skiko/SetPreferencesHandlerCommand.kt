/*
 * When Platform.isMac() is true, installs the callback as the desktop Preferences handler; on
 * other platforms invoking it does nothing.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.Desktop
import java.awt.desktop.PreferencesEvent
import java.awt.desktop.PreferencesHandler
import elnovia.windowManagement.extensions.Platform

internal object SetPreferencesHandlerCommand : ((() -> Unit)?) -> Unit {
    override fun invoke(preferencesHandler: (() -> Unit)?) {
        if (Platform.isMac()) {
            // The PreferencesEvent argument is dropped, and a null callback stays null, so
            // setPreferencesHandler receives null.
            val handler = preferencesHandler?.let { h -> { _: PreferencesEvent -> h() } }
            Desktop.getDesktop().setPreferencesHandler(handler?.let { h -> PreferencesHandler(h::invoke) })
        }
    }
}
