/*
 * Applies a dock icon path by loading it as an image, handing that image to the taskbar, then
 * recording the path on AwtSkikoWindowManager.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.Taskbar
import java.awt.Toolkit
import java.util.Optional
import kotlin.jvm.optionals.getOrNull

internal object DockIconPathSetter : (Optional<String>) -> Unit {
    override fun invoke(it: Optional<String>) {
        val value = it.getOrNull()
        // An empty Optional leaves image null, and that null is still passed to the taskbar.
        val image = value?.let {
            Toolkit.getDefaultToolkit().createImage(value)
        }
        // Platforms without taskbar icon support only log the exception, and the path is still
        // stored afterwards.
        try {
            Taskbar.getTaskbar().setIconImage(image)
        } catch (t: UnsupportedOperationException) {
            AwtSkikoWindowManager.logger.info(t)
        }
        AwtSkikoWindowManager.dockIconPath = value
    }
}
