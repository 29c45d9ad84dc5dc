/*
 * Shows a dock progress value on the taskbar, then stores it so DockProgressProvider can report
 * it.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.Taskbar
import java.util.Optional
import kotlin.jvm.optionals.getOrNull
import elnovia.windowManagement.extensions.dockProgress

internal object DockProgressSetter : (Optional<Double>) -> Unit {
    override fun invoke(it: Optional<Double>) {
        // toInt truncates, so 42.9 is shown as 42 while the stored value keeps 42.9.
        val value = it.getOrNull()
        // -1 hides the progress indicator
        val ui = value?.toInt() ?: -1
        // Unsupported taskbars only log here, and the value is stored regardless.
        try {
            Taskbar.getTaskbar().setProgressValue(ui)
        } catch (t: UnsupportedOperationException) {
            AwtSkikoWindowManager.logger.info(t)
        }
        AwtSkikoWindowManager.dockProgress = value
    }
}
