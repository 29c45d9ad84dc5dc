/*
 * Picks one process-wide dark-theme detector by OS: Windows 10 or newer and macOS Mojave or newer
 * get platform detectors, and any other system gets a no-op detector that reports a light theme
 * and ignores listeners.
 */
package elnovia.windowManagement.impl.skiko.themes

import java.util.function.Consumer

abstract class OsThemeDetector {
    abstract fun isDark(): Boolean
    abstract fun registerListener(darkThemeListener: Consumer<Boolean>)
    abstract fun removeAllListeners()

    private class EmptyDetector : OsThemeDetector() {
        override fun isDark(): Boolean = false
        override fun registerListener(darkThemeListener: Consumer<Boolean>) {}
        override fun removeAllListeners() {}
    }

    companion object {
        /**
         * Created on first access, then reused.
         */
        val detector: OsThemeDetector by lazy { createDetector() }

        private fun createDetector(): OsThemeDetector {
            return when {
                SystemInfoRt.isWin10OrNewer -> WindowsThemeDetector()
                SystemInfoRt.isMacOSMojaveOrNewer -> MacOSThemeDetector()
                else -> EmptyDetector()
            }
        }

        /**
         * Uses the same checks as createDetector, so the two must change together.
         */
        fun isSupported(): Boolean = SystemInfoRt.isWin10OrNewer || SystemInfoRt.isMacOSMojaveOrNewer
    }
}
