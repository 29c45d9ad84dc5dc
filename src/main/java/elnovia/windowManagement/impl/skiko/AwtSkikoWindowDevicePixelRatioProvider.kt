/*
 * Reports the layer's content scale as a Double, for example 2.0 for twofold scaling.
 */
package elnovia.windowManagement.impl.skiko

internal class AwtSkikoWindowDevicePixelRatioProvider(private val window: AwtSkikoWindow) : () -> Double {
    override fun invoke(): Double {
        return window.layer.contentScale.toDouble()
    }
}
