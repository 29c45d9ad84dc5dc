/*
 * Fills the window manager's command map, binding each manager command to its fake implementation.
 * The event loop, dispatch, invoke-later, dispatch-thread check and stop commands share the
 * manager's channel and thread state, so their order matters: the loop must be running before the
 * others succeed. The rest give fixed answers or do nothing, so the map works with no real
 * windowing system.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.CommandImplementation
import elnovia.windowManagement.extensions.WindowManagerCommands
import elnovia.windowManagement.extensions.implement

internal object FakeWindowManagerCommandImplementations : (MutableBoundedOpenPropertyMap<WindowManager, CommandImplementation<Any, Any>>) -> Unit {
    override fun invoke(executor: MutableBoundedOpenPropertyMap<WindowManager, CommandImplementation<Any, Any>>) {
        // Each created window gets the next id from the manager's counter.
        executor.implement(WindowManagerCommands.createWindow, FakeCreateWindowCommand)
        // Blocks the calling thread until stopApplication closes the channel; dispatchEvent and
        // invokeLater throw unless this is running.
        executor.implement(WindowManagerCommands.runEventLoop, FakeRunEventLoopCommand)
        executor.implement(WindowManagerCommands.dispatchEvent, FakeDispatchEventCommand)
        executor.implement(WindowManagerCommands.invokeLater, FakeInvokeLaterCommand)
        // Unlike invokeLater, a rejected send here throws instead of being logged.
        executor.implement(WindowManagerCommands.invokeLaterAssert, FakeInvokeLaterAssertCommand)
        // True only while the loop has set the manager's UI thread marker.
        executor.implement(WindowManagerCommands.isDispatchThread, FakeIsDispatchThreadCommand)
        executor.implement(WindowManagerCommands.isDarkTheme, FakeIsDarkThemeCommand)
        executor.implement(WindowManagerCommands.isOsThemeSyncSupported, FakeIsOsThemeSyncSupportedCommand)
        executor.implement(WindowManagerCommands.setThemeListener, FakeSetThemeListenerCommand)
        executor.implement(WindowManagerCommands.removeThemeListeners, FakeRemoveThemeListenersCommand)
        // Throws when no loop is running; otherwise it ends the loop after queued events are
        // handled.
        executor.implement(WindowManagerCommands.stopApplication, FakeStopApplicationCommand)
        // From here on, commands accept their input and either do nothing or return constant
        // values.
        executor.implement(WindowManagerCommands.beep, FakeBeepCommand)
        executor.implement(WindowManagerCommands.registerMenuHandler, FakeRegisterMenuHandlerCommand)
        executor.implement(WindowManagerCommands.setAboutHandler, FakeSetAboutHandlerCommand)
        executor.implement(WindowManagerCommands.setPreferencesHandler, FakeSetPreferencesHandlerCommand)
        executor.implement(WindowManagerCommands.showNotification, FakeShowNotificationCommand)
        executor.implement(WindowManagerCommands.openUrl, FakeOpenUrlCommand)
        executor.implement(WindowManagerCommands.showEmojiPopup, FakeShowEmojiPopupCommand)
        executor.implement(WindowManagerCommands.getCurrentActiveBorderColor, FakeGetCurrentActiveBorderColorCommand)
    }
}
