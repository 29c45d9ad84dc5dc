package elnovia.windowManagement.impl.skiko

/**
 * Getter for the full-screen flag stored on the window.
 */
internal class AwtSkikoWindowPropertyHolderClosure1x24(private val window: AwtSkikoWindow) : () -> Boolean {
    override fun invoke() = window.fullScreen
}
