/*
 * Opens a URL in the system browser. On Linux it uses xdg-open for http and https only and logs
 * failures at debug level; elsewhere it uses the desktop browse action when that is supported.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.Desktop
import java.net.URI
import elnovia.windowManagement.extensions.Platform

internal object OpenUrlCommand : (String) -> Unit {
    override fun invoke(url: String) {
        if (Platform.isLinux()) {
            try {
                // A URL without a scheme makes lowercase fail, and that failure is only logged.
                val protocol = URI(url).scheme.lowercase()
                if (protocol == "http" || protocol == "https") {
                    Runtime.getRuntime().exec(arrayOf("xdg-open", url))
                }
            } catch (e: Exception) {
                AwtSkikoWindowManager.logger.debug(e)
            }
        } else {
            if (Desktop.isDesktopSupported() &&
                Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)
            ) {
                Desktop.getDesktop().browse(URI(url))
            }
        }
    }
}
