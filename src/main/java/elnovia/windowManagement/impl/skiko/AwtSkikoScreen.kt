/*
 * Presents one AWT GraphicsConfiguration as a Screen whose name, size, position and refresh-rate
 * properties come from lambdas reading the configuration's device and bounds. Commands are
 * delegated to a FleetUtilCommandExecutor built with an empty block.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.GraphicsConfiguration

import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.Screen
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.ScreenPropertyKeys
import elnovia.windowManagement.extensions.implement

class AwtSkikoScreen(val graphicsConfiguration: GraphicsConfiguration) :
    Screen,
    PropertyHolder<Screen> by FleetUtilPropertyHolder<Screen>({
        implement(ScreenPropertyKeys.name) { graphicsConfiguration.device.iDstring }
        /**
         * Size and position both come from the bounds rectangle in AWT's virtual-desktop
         * coordinates, so a monitor right of a 1920-wide primary reports position x 1920.
         */
        implement(ScreenPropertyKeys.size) {
            graphicsConfiguration.bounds.size.toWindowManagementSize()
        }
        implement(ScreenPropertyKeys.position) {
            graphicsConfiguration.bounds.location.toWindowManagementPoint()
        }
        implement(ScreenPropertyKeys.refreshRate) {
            // AWT reports this in hertz, and it can be DisplayMode.REFRESH_RATE_UNKNOWN (0) when
            // the platform cannot tell.
            graphicsConfiguration.device.displayMode.refreshRate
        }
    }),
    CommandExecutor<Screen> by FleetUtilCommandExecutor<Screen>({
        // noop default implementation
    }) {

}
