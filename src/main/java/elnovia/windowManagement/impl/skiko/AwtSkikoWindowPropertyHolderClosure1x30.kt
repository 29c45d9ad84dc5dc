package elnovia.windowManagement.impl.skiko

/**
 * Getter for the frame's always-on-top flag.
 */
internal class AwtSkikoWindowPropertyHolderClosure1x30(private val window: AwtSkikoWindow) : () -> Boolean {
    override fun invoke() = window.jFrame.isAlwaysOnTop
}
