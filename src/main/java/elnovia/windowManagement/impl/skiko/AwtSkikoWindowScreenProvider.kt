/*
 * Builds a new screen object from the layer's current graphics configuration on every call.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Screen

internal class AwtSkikoWindowScreenProvider(private val window: AwtSkikoWindow) : () -> Screen {
    override fun invoke(): Screen = AwtSkikoScreen(window.layer.graphicsConfiguration)
}
