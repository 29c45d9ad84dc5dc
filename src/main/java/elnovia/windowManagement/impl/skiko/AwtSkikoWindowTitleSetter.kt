/*
 * Replaces the frame's title with the given text.
 */
package elnovia.windowManagement.impl.skiko

import kotlin.Unit

internal class AwtSkikoWindowTitleSetter(private val window: AwtSkikoWindow) : (String) -> Unit {
    override fun invoke(it: String) {
        window.jFrame.title = it
    }
}
