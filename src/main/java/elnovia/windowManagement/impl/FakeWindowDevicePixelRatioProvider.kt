/*
 * Reports the device pixel ratio stored on the bound FakeWindow.
 */
package elnovia.windowManagement.impl

internal class FakeWindowDevicePixelRatioProvider(private val window: FakeWindow) : () -> Double {
    override fun invoke(): Double = window.devicePixelRatio
}
