package elnovia.windowManagement.impl.skiko

/**
 * Getter for whether the frame is resizable.
 */
internal class AwtSkikoWindowPropertyHolderClosure1x22(private val window: AwtSkikoWindow) : () -> Boolean {
    override fun invoke() = window.jFrame.isResizable
}
