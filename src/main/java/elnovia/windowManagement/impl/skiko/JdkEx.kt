package elnovia.windowManagement.impl.skiko

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import java.awt.AWTKeyStroke
import java.awt.Color
import java.awt.SystemColor
import javax.swing.JFrame
import elnovia.windowManagement.api.Theme
import elnovia.windowManagement.extensions.Themes

internal val logger: KLogger = KLoggers.logger("elnovia.windowManagement.impl.skiko.JdkEx")

/** A class of the running Java runtime, or null when this runtime has none of that name. */
internal fun jbrClass(className: String): Class<*>? =
    try {
        // Class.forName also initializes the class, so static initializers run on the first
        // lookup.
        Class.forName(className)
    } catch (e: ClassNotFoundException) {
        null
    }

/** The value of a static field of a runtime class, or null when the runtime lacks it. */
internal fun jbrConstant(className: String, fieldName: String): Any? =
    try {
        // A missing class gives null through the safe calls, and a missing field throws and is
        // logged.
        jbrClass(className)?.getDeclaredField(fieldName)?.apply { isAccessible = true }?.get(null)
    } catch (e: ReflectiveOperationException) {
        logger.debug(e)
        null
    } catch (e: RuntimeException) {
        logger.debug(e)
        null
    }

/** Features that only some Java runtimes offer; elsewhere they do nothing. */
internal object JdkEx {
    /**
     * Anything in the returned collection other than key strokes is dropped, and a null result
     * gives an empty list.
     */
    fun getSystemShortcuts(): List<AWTKeyStroke> =
        (JbrMethods.GET_SYSTEM_SHORTCUTS?.invoke(null) as? Iterable<*>)?.filterIsInstance<AWTKeyStroke>() ?: emptyList()

    /** Asks the runtime to draw the frame's own decorations in the theme (macOS). */
    fun setWindowTheme(frame: JFrame, theme: Theme) {
        // Returns early when the runtime lacks the key, leaving the frame as it is.
        val key = JbrConstants.CLIENT_PROPERTY_WINDOW_APPEARANCE ?: return
        frame.rootPane.putClientProperty(key, if (theme == Themes.dark) "NSAppearanceNameDarkAqua" else "NSAppearanceNameAqua")
    }
}

/** The colour of a window border that has the focus, or that has lost it. */
internal fun calculateActiveBorderColor(focused: Boolean): Color =
    if (focused) SystemColor.activeCaptionBorder else SystemColor.inactiveCaptionBorder
