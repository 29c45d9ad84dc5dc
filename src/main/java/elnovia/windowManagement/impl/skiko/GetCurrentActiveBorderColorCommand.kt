/*
 * Gives the system caption-border colour for the focus state as a Skia colour, keeping its RGBA
 * float components.
 */
package elnovia.windowManagement.impl.skiko

import org.jetbrains.skia.Color4f

internal object GetCurrentActiveBorderColorCommand : (Boolean) -> Color4f {
    override fun invoke(focused: Boolean) =
        calculateActiveBorderColor(focused).getComponents(null)
            .let { (r, g, b, a) -> Color4f(r, g, b, a) }
}
