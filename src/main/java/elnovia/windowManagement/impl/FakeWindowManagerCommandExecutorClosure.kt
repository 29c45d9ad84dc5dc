package elnovia.windowManagement.impl

import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.CommandImplementation
import elnovia.windowManagement.extensions.WindowManagerCommands
import elnovia.windowManagement.extensions.implement

/**
 * Registers a handler for every window manager command on the given executor map, so a fake window
 * manager answers each command in the list.
 */
internal object FakeWindowManagerCommandExecutorClosure : (MutableBoundedOpenPropertyMap<WindowManager, CommandImplementation<Any, Any>>) -> Unit {
    override fun invoke(executor: MutableBoundedOpenPropertyMap<WindowManager, CommandImplementation<Any, Any>>) {
        // Each handler object is bound to exactly one command key. Adding a command here needs a
        // matching handler object, and removing a line leaves that command without an
        // implementation.
        executor.implement(WindowManagerCommands.createWindow, FakeWindowManagerCommandExecutorClosure1x1)
        executor.implement(WindowManagerCommands.runEventLoop, FakeWindowManagerCommandExecutorClosure1x2)
        executor.implement(WindowManagerCommands.dispatchEvent, FakeWindowManagerCommandExecutorClosure1x3)
        executor.implement(WindowManagerCommands.invokeLater, FakeWindowManagerCommandExecutorClosure1x4)
        executor.implement(WindowManagerCommands.invokeLaterAssert, FakeWindowManagerCommandExecutorClosure1x5)
        executor.implement(WindowManagerCommands.isDispatchThread, FakeWindowManagerCommandExecutorClosure1x6)
        executor.implement(WindowManagerCommands.isDarkTheme, FakeWindowManagerCommandExecutorClosure1x7)
        executor.implement(WindowManagerCommands.isOsThemeSyncSupported, FakeWindowManagerCommandExecutorClosure1x8)
        executor.implement(WindowManagerCommands.setThemeListener, FakeWindowManagerCommandExecutorClosure1x9)
        executor.implement(WindowManagerCommands.removeThemeListeners, FakeWindowManagerCommandExecutorClosure1x10)
        executor.implement(WindowManagerCommands.stopApplication, FakeWindowManagerCommandExecutorClosure1x11)
        executor.implement(WindowManagerCommands.beep, FakeWindowManagerCommandExecutorClosure1x12)
        executor.implement(WindowManagerCommands.registerMenuHandler, FakeWindowManagerCommandExecutorClosure1x13)
        executor.implement(WindowManagerCommands.setAboutHandler, FakeWindowManagerCommandExecutorClosure1x14)
        executor.implement(WindowManagerCommands.setPreferencesHandler, FakeWindowManagerCommandExecutorClosure1x15)
        executor.implement(WindowManagerCommands.showNotification, FakeWindowManagerCommandExecutorClosure1x16)
        executor.implement(WindowManagerCommands.openUrl, FakeWindowManagerCommandExecutorClosure1x17)
        executor.implement(WindowManagerCommands.showEmojiPopup, FakeWindowManagerCommandExecutorClosure1x18)
        // Getting the current active border color is the last command registered. If two lines
        // used the same key, the later one would decide which handler stays.
        executor.implement(WindowManagerCommands.getCurrentActiveBorderColor, FakeWindowManagerCommandExecutorClosure1x19)
    }
}
