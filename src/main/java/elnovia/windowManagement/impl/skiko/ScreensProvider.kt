package elnovia.windowManagement.impl.skiko

import java.awt.GraphicsEnvironment
import elnovia.windowManagement.api.Screen

internal object ScreensProvider : () -> Iterable<Screen> {
    override fun invoke(): Iterable<Screen> {
        val env = GraphicsEnvironment.getLocalGraphicsEnvironment()
        val screenDevices = env.screenDevices
        // Builds one screen per device from its default configuration. The device list is queried
        // again on every call.
        return screenDevices.map {
            AwtSkikoScreen(it.defaultConfiguration)
        }
    }
}
