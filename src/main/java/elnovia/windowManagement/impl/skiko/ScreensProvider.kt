/*
 * Builds a new list on each call by wrapping the default configuration of every screen device in
 * the local graphics environment.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.GraphicsEnvironment
import elnovia.windowManagement.api.Screen

internal object ScreensProvider : () -> Iterable<Screen> {
    override fun invoke(): Iterable<Screen> {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.map {
            AwtSkikoScreen(it.defaultConfiguration)
        }
    }
}
