/*
 * Converts the frame's AWT background colour into a Skia Color4f from its float colour components.
 */
package elnovia.windowManagement.impl.skiko

import org.jetbrains.skia.Color4f

internal class AwtSkikoWindowBackgroundColorProvider(private val window: AwtSkikoWindow) : () -> Color4f {
    override fun invoke(): Color4f = Color4f(window.jFrame.background.getComponents(null))
}
