package elnovia.windowManagement.impl.skiko

import java.awt.Toolkit

internal object AwtSkikoWindowManagerCommandExecutorClosure1x12 : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        // Only the default toolkit's system beep; no sound file is involved.
        Toolkit.getDefaultToolkit().beep()
    }
}
