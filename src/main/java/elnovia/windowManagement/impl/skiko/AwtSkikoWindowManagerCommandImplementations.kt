/*
 * Registers the AWT and Skiko backend's window-manager commands in the given map. Each call pairs
 * a WindowManagerCommands key with the object that carries out that command. The object is itself
 * the registration function, so one call fills the map with all nineteen commands. Every entry has
 * the same form, one key and one implementation, so adding a command takes one more implement line
 * here.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.CommandImplementation
import elnovia.windowManagement.extensions.WindowManagerCommands
import elnovia.windowManagement.extensions.implement

internal object AwtSkikoWindowManagerCommandImplementations : (MutableBoundedOpenPropertyMap<WindowManager, CommandImplementation<Any, Any>>) -> Unit {
    override fun invoke(propertyMap: MutableBoundedOpenPropertyMap<WindowManager, CommandImplementation<Any, Any>>) {
        propertyMap.implement(WindowManagerCommands.createWindow, CreateWindowCommand)
        // The event loop and threading commands come next: running the loop, scheduling work for
        // later, dispatching events and asserting or checking the dispatch thread.
        propertyMap.implement(WindowManagerCommands.runEventLoop, RunEventLoopCommand)
        propertyMap.implement(WindowManagerCommands.invokeLater, InvokeLaterCommand)
        propertyMap.implement(WindowManagerCommands.dispatchEvent, DispatchEventCommand)
        propertyMap.implement(WindowManagerCommands.invokeLaterAssert, InvokeLaterAssertCommand)
        propertyMap.implement(WindowManagerCommands.isDispatchThread, IsDispatchThreadCommand)
        // The theme commands query dark mode and OS sync support, and add or remove theme
        // listeners.
        propertyMap.implement(WindowManagerCommands.isDarkTheme, IsDarkThemeCommand)
        propertyMap.implement(WindowManagerCommands.isOsThemeSyncSupported, IsOsThemeSyncSupportedCommand)
        propertyMap.implement(WindowManagerCommands.removeThemeListeners, RemoveThemeListenersCommand)
        propertyMap.implement(WindowManagerCommands.setThemeListener, SetThemeListenerCommand)
        // Application-level actions follow: stopping the application, beeping, and handling the
        // menu, about and preferences items.
        propertyMap.implement(WindowManagerCommands.stopApplication, StopApplicationCommand)
        propertyMap.implement(WindowManagerCommands.beep, BeepCommand)
        propertyMap.implement(WindowManagerCommands.registerMenuHandler, RegisterMenuHandlerCommand)
        propertyMap.implement(WindowManagerCommands.setAboutHandler, SetAboutHandlerCommand)
        propertyMap.implement(WindowManagerCommands.setPreferencesHandler, SetPreferencesHandlerCommand)
        // Notifications, opening URLs, the emoji popup and the active border colour query complete
        // the set.
        propertyMap.implement(WindowManagerCommands.showNotification, ShowNotificationCommand)
        propertyMap.implement(WindowManagerCommands.openUrl, OpenUrlCommand)
        propertyMap.implement(WindowManagerCommands.showEmojiPopup, ShowEmojiPopupCommand)
        propertyMap.implement(WindowManagerCommands.getCurrentActiveBorderColor, GetCurrentActiveBorderColorCommand)
    }
}
