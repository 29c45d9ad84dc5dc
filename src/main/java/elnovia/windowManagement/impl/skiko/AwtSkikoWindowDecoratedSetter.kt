package elnovia.windowManagement.impl.skiko

import kotlin.Unit

/**
 * The stored flag is always updated, even when the frame needs no change.
 */
internal class AwtSkikoWindowDecoratedSetter(private val window: AwtSkikoWindow) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // Only touch the frame when the decoration state actually changes
        if (it != !window.jFrame.isUndecorated) {
            // AWT throws when this changes on a displayable frame, so the write is skipped when
            // nothing would change.
            window.jFrame.isUndecorated = !it
        }
        window.decorated = it
    }
}
