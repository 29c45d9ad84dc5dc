package elnovia.windowManagement.impl

import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.PropertyImplementation
import elnovia.windowManagement.extensions.WindowManagerPropertyKeys
import elnovia.windowManagement.extensions.implement

/**
 * Installs the fake window manager's property implementations into a window manager property map,
 * one call per property key.
 */
internal object FakeWindowManagerPropertyHolderClosure
  : (MutableBoundedOpenPropertyMap<WindowManager, PropertyImplementation<Any>>) -> Unit {

  override fun invoke(properties: MutableBoundedOpenPropertyMap<WindowManager, PropertyImplementation<Any>>) {
    // Keys given a single implementation get only one handler here, while keys given two get a
    // pair; the map decides how each is used.
    properties.implement(WindowManagerPropertyKeys.screens, FakeWindowManagerPropertyHolderClosure1x1)
    properties.implement(WindowManagerPropertyKeys.windows, FakeWindowManagerPropertyHolderClosure1x2)
    // Menu, dock, key-identifier and beep keys each take two closures, unlike screens, windows and
    // clipboard.
    properties.implement(WindowManagerPropertyKeys.menu,
                         FakeWindowManagerPropertyHolderClosure1x3,
                         FakeWindowManagerPropertyHolderClosure1x4)
    properties.implement(WindowManagerPropertyKeys.dockIconPath,
                         FakeWindowManagerPropertyHolderClosure1x5,
                         FakeWindowManagerPropertyHolderClosure1x6)
    properties.implement(WindowManagerPropertyKeys.dockBadge,
                         FakeWindowManagerPropertyHolderClosure1x7,
                         FakeWindowManagerPropertyHolderClosure1x8)
    properties.implement(WindowManagerPropertyKeys.dockProgress,
                         FakeWindowManagerPropertyHolderClosure1x9,
                         FakeWindowManagerPropertyHolderClosure1x10)
    properties.implement(WindowManagerPropertyKeys.clipboard, FakeWindowManagerPropertyHolderClosure1x11)
    properties.implement(WindowManagerPropertyKeys.useModifiedKeyIdentifiers,
                         FakeWindowManagerPropertyHolderClosure1x12,
                         FakeWindowManagerPropertyHolderClosure1x13)
    properties.implement(WindowManagerPropertyKeys.shouldBeepForUnhandledEvent,
                         FakeWindowManagerPropertyHolderClosure1x14,
                         FakeWindowManagerPropertyHolderClosure1x15)
  }
}
