package elnovia.windowManagement.impl.skiko

/**
 * Getter for the decoration flag stored on the window.
 */
internal class AwtSkikoWindowPropertyHolderClosure1x32(private val window: AwtSkikoWindow) : () -> Boolean {
    override fun invoke() = window.decorated
}
