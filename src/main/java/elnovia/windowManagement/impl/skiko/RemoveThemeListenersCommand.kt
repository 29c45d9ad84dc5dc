package elnovia.windowManagement.impl.skiko

/**
 * Removes all listeners from the OS theme detector.
 */
internal object RemoveThemeListenersCommand : (Unit) -> Unit {
    /**
     * The Unit argument only fits the function type and is ignored.
     */
    override fun invoke(unit: Unit) {
        // Drops every listener, including ones registered by other callers.
        AwtSkikoWindowManager.osThemeDetector.removeAllListeners()
    }
}
