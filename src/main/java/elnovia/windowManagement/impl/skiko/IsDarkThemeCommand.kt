package elnovia.windowManagement.impl.skiko

/**
 * Tells whether the OS theme detector reports a dark theme.
 */
internal object IsDarkThemeCommand : (Unit) -> Boolean {
    /**
     * The answer comes from the detector's current state on each call.
     */
    override fun invoke(unit: Unit): Boolean = AwtSkikoWindowManager.osThemeDetector.isDark()
}
