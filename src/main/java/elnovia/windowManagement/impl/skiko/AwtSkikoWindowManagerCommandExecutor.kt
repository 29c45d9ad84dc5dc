package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.CommandImplementation
import elnovia.windowManagement.extensions.WindowManagerCommands
import elnovia.windowManagement.extensions.implement

/**
 * Registers one handler per WindowManagerCommands entry. The map is changed in place and nothing
 * is returned.
 */
internal object AwtSkikoWindowManagerCommandExecutor : (MutableBoundedOpenPropertyMap<WindowManager, CommandImplementation<Any?, Any?>>) -> Unit {
    /**
     * Each implement call binds a command key to its handler. Commands not listed here get no
     * implementation from this executor.
     */
    override fun invoke(propertyMap: MutableBoundedOpenPropertyMap<WindowManager, CommandImplementation<Any?, Any?>>) {
        propertyMap.implement(WindowManagerCommands.createWindow, createWindowHandler)
        propertyMap.implement(WindowManagerCommands.runEventLoop, runEventLoopHandler)
        propertyMap.implement(WindowManagerCommands.invokeLater, invokeLaterHandler)
        propertyMap.implement(WindowManagerCommands.dispatchEvent, dispatchEventHandler)
        propertyMap.implement(WindowManagerCommands.invokeLaterAssert, invokeLaterAssertHandler)
        propertyMap.implement(WindowManagerCommands.isDispatchThread, isDispatchThreadHandler)
        propertyMap.implement(WindowManagerCommands.isDarkTheme, isDarkThemeHandler)
        propertyMap.implement(WindowManagerCommands.isOsThemeSyncSupported, isOsThemeSyncSupportedHandler)
        propertyMap.implement(WindowManagerCommands.removeThemeListeners, removeThemeListenersHandler)
        propertyMap.implement(WindowManagerCommands.setThemeListener, setThemeListenerHandler)
        propertyMap.implement(WindowManagerCommands.stopApplication, stopApplicationHandler)
        propertyMap.implement(WindowManagerCommands.beep, beepHandler)
        propertyMap.implement(WindowManagerCommands.registerMenuHandler, registerMenuHandlerHandler)
        propertyMap.implement(WindowManagerCommands.setAboutHandler, setAboutHandlerHandler)
        propertyMap.implement(WindowManagerCommands.setPreferencesHandler, setPreferencesHandlerHandler)
        propertyMap.implement(WindowManagerCommands.showNotification, showNotificationHandler)
        propertyMap.implement(WindowManagerCommands.openUrl, openUrlHandler)
        propertyMap.implement(WindowManagerCommands.showEmojiPopup, showEmojiPopupHandler)
        propertyMap.implement(WindowManagerCommands.getCurrentActiveBorderColor, getCurrentActiveBorderColorHandler)
    }
}
