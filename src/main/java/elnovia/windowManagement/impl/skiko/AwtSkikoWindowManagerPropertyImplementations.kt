/*
 * Registers the AWT and Skiko backend's window-manager properties in the given map, using the same
 * nine keys as the fake backend. Screens, windows and clipboard get only a provider. The other six
 * keys also get a setter: menu, dock icon path, dock badge, dock progress, modified key
 * identifiers and the unhandled-event beep.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.PropertyImplementation
import elnovia.windowManagement.extensions.WindowManagerPropertyKeys
import elnovia.windowManagement.extensions.implement

internal object AwtSkikoWindowManagerPropertyImplementations : (MutableBoundedOpenPropertyMap<WindowManager, PropertyImplementation<Any>>) -> Unit {
    override fun invoke(it: MutableBoundedOpenPropertyMap<WindowManager, PropertyImplementation<Any>>) {
        it.implement(WindowManagerPropertyKeys.screens, ScreensProvider)
        it.implement(WindowManagerPropertyKeys.windows, WindowsProvider)
        it.implement(WindowManagerPropertyKeys.menu, MenuProvider, MenuSetter)
        it.implement(WindowManagerPropertyKeys.clipboard, ClipboardProvider)
        it.implement(WindowManagerPropertyKeys.dockIconPath, DockIconPathProvider, DockIconPathSetter)
        // The badge passes DockBadgeGetter in the provider position, followed by its setter.
        it.implement(WindowManagerPropertyKeys.dockBadge, DockBadgeGetter, DockBadgeSetter)
        it.implement(WindowManagerPropertyKeys.dockProgress, DockProgressProvider, DockProgressSetter)
        it.implement(WindowManagerPropertyKeys.useModifiedKeyIdentifiers, UseModifiedKeyIdentifiersProvider, UseModifiedKeyIdentifiersSetter)
        it.implement(WindowManagerPropertyKeys.shouldBeepForUnhandledEvent, ShouldBeepForUnhandledEventProvider, ShouldBeepForUnhandledEventSetter)
    }
}
