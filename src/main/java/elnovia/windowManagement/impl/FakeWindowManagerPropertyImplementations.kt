/*
 * Registers the fake backend's window-manager properties in the map the caller passes in. Each
 * call pairs a WindowManagerPropertyKeys entry with a provider object, and for some keys with a
 * setter object as well. The object is itself the registration function, so one call fills the
 * map. The same nine keys are registered as in the AWT and Skiko backend.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.PropertyImplementation
import elnovia.windowManagement.extensions.WindowManagerPropertyKeys
import elnovia.windowManagement.extensions.implement

internal object FakeWindowManagerPropertyImplementations
  : (MutableBoundedOpenPropertyMap<WindowManager, PropertyImplementation<Any>>) -> Unit {

  override fun invoke(properties: MutableBoundedOpenPropertyMap<WindowManager, PropertyImplementation<Any>>) {
    // Screens, windows and clipboard get only a provider, so this code offers no setter for them.
    properties.implement(WindowManagerPropertyKeys.screens, FakeScreensProvider)
    properties.implement(WindowManagerPropertyKeys.windows, FakeWindowsProvider)
    // The remaining six keys pass a setter after the provider: menu, dock icon path, badge,
    // progress, modified key identifiers and unhandled-event beep.
    properties.implement(WindowManagerPropertyKeys.menu,
                         FakeMenuProvider,
                         FakeMenuSetter)
    properties.implement(WindowManagerPropertyKeys.dockIconPath,
                         FakeDockIconPathProvider,
                         FakeDockIconPathSetter)
    properties.implement(WindowManagerPropertyKeys.dockBadge,
                         FakeDockBadgeProvider,
                         FakeDockBadgeSetter)
    properties.implement(WindowManagerPropertyKeys.dockProgress,
                         FakeDockProgressProvider,
                         FakeDockProgressSetter)
    properties.implement(WindowManagerPropertyKeys.clipboard, FakeClipboardProvider)
    properties.implement(WindowManagerPropertyKeys.useModifiedKeyIdentifiers,
                         FakeUseModifiedKeyIdentifiersProvider,
                         FakeUseModifiedKeyIdentifiersSetter)
    properties.implement(WindowManagerPropertyKeys.shouldBeepForUnhandledEvent,
                         FakeShouldBeepForUnhandledEventProvider,
                         FakeShouldBeepForUnhandledEventSetter)
  }
}
