/*
 * Decodes present image bytes through the default AWT toolkit into the frame's icon image, and
 * keeps the raw bytes for the provider. An empty Optional clears both the frame icon and the
 * stored bytes.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.Toolkit
import java.util.Optional
import kotlin.Unit

internal class AwtSkikoWindowIconSetter(private val window: AwtSkikoWindow) : (Optional<ByteArray>) -> Unit {
    override fun invoke(it: Optional<ByteArray>) {
        if (it.isPresent) {
            val image = Toolkit.getDefaultToolkit().createImage(it.get())
            window.jFrame.iconImage = image
            window.icon = it.get()
        } else {
            window.jFrame.iconImage = null
            window.icon = null
        }
    }
}
