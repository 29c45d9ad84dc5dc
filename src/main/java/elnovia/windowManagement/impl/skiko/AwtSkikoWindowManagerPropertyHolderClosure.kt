package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.PropertyImplementation
import elnovia.windowManagement.extensions.WindowManagerPropertyKeys
import elnovia.windowManagement.extensions.implement

/**
 * Binds each window-manager property key to its getter and, where given, its setter.
 */
internal object AwtSkikoWindowManagerPropertyHolderClosure : (MutableBoundedOpenPropertyMap<WindowManager, PropertyImplementation<Any>>) -> Unit {
    override fun invoke(it: MutableBoundedOpenPropertyMap<WindowManager, PropertyImplementation<Any>>) {
        // Keys given only one closure get a getter and no setter.
        it.implement(WindowManagerPropertyKeys.screens, AwtSkikoWindowManagerPropertyHolderClosure1x1)
        it.implement(WindowManagerPropertyKeys.windows, AwtSkikoWindowManagerPropertyHolderClosure1x2)
        it.implement(WindowManagerPropertyKeys.menu, AwtSkikoWindowManagerPropertyHolderClosure1x3, AwtSkikoWindowManagerPropertyHolderClosure1x4)
        it.implement(WindowManagerPropertyKeys.clipboard, AwtSkikoWindowManagerPropertyHolderClosure1x5)
        it.implement(WindowManagerPropertyKeys.dockIconPath, AwtSkikoWindowManagerPropertyHolderClosure1x6, AwtSkikoWindowManagerPropertyHolderClosure1x7)
        // The badge pair shares AwtSkikoWindowManager.dockBadge, so DockBadgeGetter reads back
        // whatever DockBadgeSetter last stored.
        it.implement(WindowManagerPropertyKeys.dockBadge, DockBadgeGetter, DockBadgeSetter)
        it.implement(WindowManagerPropertyKeys.dockProgress, AwtSkikoWindowManagerPropertyHolderClosure1x10, AwtSkikoWindowManagerPropertyHolderClosure1x11)
        it.implement(WindowManagerPropertyKeys.useModifiedKeyIdentifiers, AwtSkikoWindowManagerPropertyHolderClosure1x12, AwtSkikoWindowManagerPropertyHolderClosure1x13)
        it.implement(WindowManagerPropertyKeys.shouldBeepForUnhandledEvent, AwtSkikoWindowManagerPropertyHolderClosure1x14, AwtSkikoWindowManagerPropertyHolderClosure1x15)
    }
}
