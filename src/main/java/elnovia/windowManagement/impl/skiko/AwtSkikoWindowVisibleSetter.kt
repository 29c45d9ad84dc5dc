package elnovia.windowManagement.impl.skiko

import kotlin.Unit

/**
 * Setter for visibility that keeps the frame at its current location.
 */
internal class AwtSkikoWindowVisibleSetter(private val window: AwtSkikoWindow) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // Showing or packing may move the frame, so its location is restored afterwards
        val originalLocation = window.jFrame.location
        // A frame that is not yet displayable is packed before it is first shown.
        if (!window.jFrame.isDisplayable && it) {
            window.jFrame.pack()
        }
        // Hiding takes the same path, so a hidden frame keeps its location for the next show.
        window.jFrame.isVisible = it
        window.jFrame.setLocation(originalLocation)
    }
}
