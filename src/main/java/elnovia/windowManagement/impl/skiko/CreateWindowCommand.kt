/*
 * Creates and shows a window from a property map. It takes over the manager's prepared window when
 * the decorated property matches, and builds a new one otherwise. It then registers the window by
 * id and by frame, sets its unregister hook, applies the properties, adds the drop handler and
 * shows it, in that order, and logs the time taken.
 */
package elnovia.windowManagement.impl.skiko

import kotlin.time.measureTimedValue
import elnovia.windowManagement.api.BoundedOpenPropertyMap
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.extensions.WindowPropertyKeys
import elnovia.windowManagement.extensions.setVisible

internal object CreateWindowCommand : (BoundedOpenPropertyMap<Window, Any>) -> Window {
    override fun invoke(properties: BoundedOpenPropertyMap<Window, Any>): Window {
        val (window, time) = measureTimedValue {
            // A prepared window is taken over only when its decoration matches the requested one
            val preparedWindow = AwtSkikoWindowManager.preparedWindowReference
                .getAndUpdate { if (it.isSameDecorated(properties)) null else it }
                .takeIf { it.isSameDecorated(properties) }
            // A new window takes the next id from the shared counter and sends its events to the
            // manager through a forwarder.
            val window = preparedWindow ?: AwtSkikoWindow(
                    AwtSkikoWindowManager.nextWindowId.getAndIncrement(),
                    WindowEventForwarder(AwtSkikoWindowManager),
                    AwtSkikoWindowManager.fusApi
                )
            AwtSkikoWindowManager.windowsById[window.windowId] = window
            AwtSkikoWindowManager.windowsByJFrame[window.jFrame] = window
            window.onDestroy = UnregisterWindow(window)
            window.applyProperties(properties)
            AwtSkikoWindowManager.setupDndHandler(window.windowId, window.jFrame)
            window.setVisible(true)
            window
        }
        AwtSkikoWindowManager.logger
            .info("Creating a window took $time renderInfo: ${window.layer.renderInfo}")
        return window
    }

    /**
     * Also true when the receiver is null and the map has no decorated entry, since both sides are
     * then null.
     */
    private fun AwtSkikoWindow?.isSameDecorated(properties: BoundedOpenPropertyMap<Window, Any>) =
        this?.get(WindowPropertyKeys.decorated) == properties[WindowPropertyKeys.decorated]
}
