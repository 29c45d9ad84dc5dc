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
internal object AwtSkikoWindowManagerCommandExecutor : (MutableBoundedOpenPropertyMap<WindowManager, CommandImplementation<Any, Any>>) -> Unit {
    /**
     * Each implement call binds a command key to its handler. Commands not listed here get no
     * implementation from this executor.
     */
    override fun invoke(propertyMap: MutableBoundedOpenPropertyMap<WindowManager, CommandImplementation<Any, Any>>) {
        propertyMap.implement(WindowManagerCommands.createWindow, AwtSkikoWindowManagerCommandExecutorClosure1x1)
        propertyMap.implement(WindowManagerCommands.runEventLoop, AwtSkikoWindowManagerCommandExecutorClosure1x2)
        propertyMap.implement(WindowManagerCommands.invokeLater, AwtSkikoWindowManagerCommandExecutorClosure1x3)
        propertyMap.implement(WindowManagerCommands.dispatchEvent, AwtSkikoWindowManagerCommandExecutorClosure1x4)
        propertyMap.implement(WindowManagerCommands.invokeLaterAssert, AwtSkikoWindowManagerCommandExecutorClosure1x5)
        propertyMap.implement(WindowManagerCommands.isDispatchThread, AwtSkikoWindowManagerCommandExecutorClosure1x6)
        propertyMap.implement(WindowManagerCommands.isDarkTheme, AwtSkikoWindowManagerCommandExecutorClosure1x7)
        propertyMap.implement(WindowManagerCommands.isOsThemeSyncSupported, AwtSkikoWindowManagerCommandExecutorClosure1x8)
        propertyMap.implement(WindowManagerCommands.removeThemeListeners, AwtSkikoWindowManagerCommandExecutorClosure1x9)
        propertyMap.implement(WindowManagerCommands.setThemeListener, AwtSkikoWindowManagerCommandExecutorClosure1x10)
        propertyMap.implement(WindowManagerCommands.stopApplication, AwtSkikoWindowManagerCommandExecutorClosure1x11)
        propertyMap.implement(WindowManagerCommands.beep, AwtSkikoWindowManagerCommandExecutorClosure1x12)
        propertyMap.implement(WindowManagerCommands.registerMenuHandler, AwtSkikoWindowManagerCommandExecutorClosure1x13)
        propertyMap.implement(WindowManagerCommands.setAboutHandler, AwtSkikoWindowManagerCommandExecutorClosure1x14)
        propertyMap.implement(WindowManagerCommands.setPreferencesHandler, AwtSkikoWindowManagerCommandExecutorClosure1x15)
        propertyMap.implement(WindowManagerCommands.showNotification, AwtSkikoWindowManagerCommandExecutorClosure1x16)
        propertyMap.implement(WindowManagerCommands.openUrl, AwtSkikoWindowManagerCommandExecutorClosure1x17)
        propertyMap.implement(WindowManagerCommands.showEmojiPopup, AwtSkikoWindowManagerCommandExecutorClosure1x18)
        propertyMap.implement(WindowManagerCommands.getCurrentActiveBorderColor, AwtSkikoWindowManagerCommandExecutorClosure1x19)
    }
}
