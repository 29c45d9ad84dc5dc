/*
 * When Platform.isMac() is true, installs the callback as the desktop About handler; on other
 * platforms invoking it does nothing.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.Desktop
import java.awt.desktop.AboutEvent
import java.awt.desktop.AboutHandler
import elnovia.windowManagement.extensions.Platform

internal object SetAboutHandlerCommand : ((() -> Unit)?) -> Unit {
    override fun invoke(aboutHandler: (() -> Unit)?) {
        if (Platform.isMac()) {
            // The AboutEvent argument is dropped, and a null callback reaches setAboutHandler as
            // null.
            val handler = aboutHandler?.let { h -> { _: AboutEvent -> h() } }
            Desktop.getDesktop().setAboutHandler(handler?.let { h -> AboutHandler(h::invoke) })
        }
    }
}
