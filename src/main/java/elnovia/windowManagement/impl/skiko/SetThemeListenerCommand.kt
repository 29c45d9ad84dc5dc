/*
 * Registers a listener on the manager's osThemeDetector that passes each reported dark-theme value
 * on to the given listener.
 */
package elnovia.windowManagement.impl.skiko

internal object SetThemeListenerCommand : ((Boolean) -> Unit) -> Unit {
    override fun invoke(themeListener: (Boolean) -> Unit) {
        AwtSkikoWindowManager.osThemeDetector.registerListener {
            themeListener(it)
        }
    }
}
