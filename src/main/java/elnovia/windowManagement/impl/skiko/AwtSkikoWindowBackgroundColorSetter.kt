/*
 * Builds an AWT colour from the Skia float channels and applies it to both the frame and its
 * content pane.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.Color
import kotlin.Unit
import org.jetbrains.skia.Color4f

internal class AwtSkikoWindowBackgroundColorSetter(private val window: AwtSkikoWindow) : (Color4f) -> Unit {
    override fun invoke(it: Color4f) {
        // The AWT Color constructor throws if any channel lies outside the range 0 to 1.
        val awtColor = Color(it.r, it.g, it.b, it.a)
        // An unchanged colour is skipped, so setting the same colour twice does nothing.
        if (awtColor != window.jFrame.background) {
            window.jFrame.background = awtColor
            window.jFrame.contentPane.background = awtColor
        }
    }
}
