package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.impl.skiko.themes.OsThemeDetector

/**
 * Tells whether detection of theme changes is supported.
 */
internal object IsOsThemeSyncSupportedCommand : (Unit) -> Boolean {
    /**
     * Reports platform support only; it does not check any detector instance.
     */
    override fun invoke(unit: Unit): Boolean = OsThemeDetector.isSupported()
}
