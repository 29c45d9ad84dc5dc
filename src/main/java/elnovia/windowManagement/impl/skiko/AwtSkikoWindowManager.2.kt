package elnovia.windowManagement.impl.skiko

import java.awt.AWTKeyStroke
import java.awt.Component
import java.awt.Cursor
import java.awt.Point
import java.awt.Toolkit
import java.awt.event.KeyEvent
import java.awt.image.BufferedImage
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap

import javax.accessibility.AccessibleContext

import elnovia.windowManagement.api.AccessibilityNode
import elnovia.windowManagement.api.CustomDecoration
import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.api.Size
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.extensions.FleetUtilMutableBoundedOpenPropertyMap
import elnovia.windowManagement.extensions.Platform
import elnovia.windowManagement.extensions.WindowPropertyKeys
import elnovia.windowManagement.extensions.defaultCustomDecorationHitTestAreas

/**
 * A fully transparent 1x1 image, so the cursor is invisible while still being a valid custom
 * cursor.
 */
internal val emptyCursor: Cursor by lazy {
    val toolkit = Toolkit.getDefaultToolkit()
    toolkit.createCustomCursor(BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), Point(), "No_Cursor")
}

internal val systemShortcuts: List<AWTKeyStroke> by lazy {
    try {
        // An empty list from the JDK is treated like a failure, so callers never see zero system
        // shortcuts.
        JdkEx.getSystemShortcuts().ifEmpty { defaultSystemShortcuts() }
    } catch (t: Throwable) {
        AwtSkikoWindowManager.logger.warn(t) { "Could not read system shortcuts - falling back to the default ones for the platform" }
        // ignore and return the fallback
        defaultSystemShortcuts()
    }
}

internal val AWTKeyStroke.modifiersEx: Int
    get() = modifiers and JDK_1_3_MODIFIERS.inv()

/**
 * Masks every bit below SHIFT_DOWN_MASK (value 64), so 63 covers the old JDK 1.3 modifier flags;
 * modifiersEx keeps only the extended *_DOWN_MASK bits.
 */
@Suppress("MagicNumber")
private const val JDK_1_3_MODIFIERS = KeyEvent.SHIFT_DOWN_MASK - 1

private val fleetWindowSize = Size(1280f, 800f)

/**
 * Initialized at file load, yet it reads fleetHeaderHeight, which is declared later; this works
 * only because that value is a compile-time const.
 */
internal val warmupWindowProperties: MutableBoundedOpenPropertyMap<Window, Any> = FleetUtilMutableBoundedOpenPropertyMap.empty<Window, Any>().apply {
    set(WindowPropertyKeys.decorated, true)
    set(WindowPropertyKeys.size, fleetWindowSize)
    set(WindowPropertyKeys.customDecoration, Optional.of(CustomDecoration(fleetHeaderHeight, defaultCustomDecorationHitTestAreas(fleetHeaderHeight))))
}

private const val fleetHeaderHeight = 32f

internal var customDecorationWarningLogged = false

fun accessibleFactory(getAccessibilityRoot: () -> AccessibilityNode?): (Component) -> javax.accessibility.Accessible = { component: Component ->
    object : javax.accessibility.Accessible {
        // One cache per Accessible object, shared by every AccessibilityController built for this
        // component.
        private val cache = ConcurrentHashMap<Int, Accessible>()

        override fun getAccessibleContext(): AccessibleContext? {
            // A new controller is built on each call, so the tree always reflects the current
            // root; only the shared cache carries state between calls.
            val rootAccessible = getAccessibilityRoot()?.let {
                AccessibilityController(cache, { component.locationOnScreen }).getAccessible(it)
            }

            // The cast throws if the component's parent is null or is not Accessible.
            rootAccessible?.accessibleContext?.accessibleParent = component.parent as javax.accessibility.Accessible

            return rootAccessible?.accessibleContext
        }
    }
}

@Suppress("TooGenericExceptionCaught")
// On Linux with the X11 toolkit, sets the toolkit's application class name (awtAppClassName) via reflection.
fun updateFrameClass(applicationName: String) {
    if (!Platform.isLinux()) return
    try {
        val toolkit = Toolkit.getDefaultToolkit()

        // The class is compared by name because XToolkit exists only in some JDK builds; on other
        // toolkits this does nothing.
        if ("sun.awt.X11.XToolkit" == toolkit.javaClass.name) {
            val awtAppClassNameField = toolkit.javaClass.getDeclaredField("awtAppClassName")
            awtAppClassNameField.isAccessible = true
            awtAppClassNameField[toolkit] = applicationName
        }
    } catch (ignore: Exception) {
        AwtSkikoWindowManager.logger.warn { "Failed to set `awtAppClassName`" }
    }
}
