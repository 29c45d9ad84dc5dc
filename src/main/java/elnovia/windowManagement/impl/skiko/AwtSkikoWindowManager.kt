/*
 * Runs the AWT/Skiko window backend as one singleton. It keeps every window in two maps, one by id
 * and one by JFrame. It turns OS callbacks (open file or URL, quit, display change, drag and drop)
 * into events and passes them to the single handler in eventHandlerReference through emitEvent.
 * emitEvent throws until that handler is set, so the handlers installed by setMacOsHandlers and
 * addDisplayChangeListener need the event loop running first. Properties and commands go to a
 * FleetUtilPropertyHolder and a FleetUtilCommandExecutor built from implementation tables.
 * shouldBeepForEvent decides whether unhandled input should beep, using one-shot state that links
 * a key press to the KEY_TYPED event that follows it.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package elnovia.windowManagement.impl.skiko

import fleet.reporting.fus.api.FusApi
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import java.awt.AWTEvent
import java.awt.AWTKeyStroke
import java.awt.Component
import java.awt.Cursor
import java.awt.Desktop
import java.awt.Frame
import java.awt.GraphicsEnvironment
import java.awt.Point
import java.awt.Taskbar
import java.awt.Toolkit
import java.awt.dnd.DropTarget
import java.awt.event.InputMethodEvent
import java.awt.event.KeyEvent
import java.awt.image.BufferedImage
import java.util.Optional
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import javax.accessibility.AccessibleContext
import javax.swing.JFrame
import javax.swing.SwingUtilities
import kotlin.concurrent.thread
import elnovia.windowManagement.api.AccessibilityNode
import elnovia.windowManagement.api.ApplicationMenu
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.CustomDecoration
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.PropertyKey
import elnovia.windowManagement.api.Size
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilMutableBoundedOpenPropertyMap
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.Platform
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.WindowPropertyKeys
import elnovia.windowManagement.extensions.defaultCustomDecorationHitTestAreas
import elnovia.windowManagement.extensions.displayConfigurationChanged
import elnovia.windowManagement.extensions.openFilesRequest
import elnovia.windowManagement.extensions.openUrlsRequest
import elnovia.windowManagement.extensions.willProduceTypingEvent
import elnovia.windowManagement.impl.skiko.themes.OsThemeDetector
import sun.awt.DisplayChangedListener
import sun.java2d.SunGraphicsEnvironment

object AwtSkikoWindowManager : WindowManager {
    val logger: KLogger = KLoggers.logger(AwtSkikoWindowManager::class)

    internal val osThemeDetector: OsThemeDetector = OsThemeDetector.detector

    var fusApi: FusApi? = null

    /**
     * Filled by warmup on the event dispatch thread once the prebuilt window is packed; stays null
     * until then.
     */
    internal val preparedWindowReference = AtomicReference<AwtSkikoWindow?>()

    /**
     * Holds the absolute paths from macOS open-file events received before setMacOsHandlers
     * replaces the handler; each event overwrites the list instead of appending to it.
     */
    val initialFilesToOpen = AtomicReference<List<String>>(emptyList())

    init {
        // Registered in the initializer so files opened at launch are kept without calling
        // emitEvent, which would throw before the event loop has a handler.
        if (Platform.isMac()) {
            val desktop = Desktop.getDesktop()
            desktop.setOpenFileHandler { event ->
                logger.info("Processing open file events with files: ${event.files}")
                initialFilesToOpen.set(event.files.map { it.absolutePath })
            }
        }
    }

    init {
        // Deferred to the event dispatch thread. getTaskbar is only called when the taskbar is
        // supported, because it throws UnsupportedOperationException otherwise; its result is not
        // used.
        SwingUtilities.invokeLater {
            updateFrameClass("jetbrains-fleet")
            if (Taskbar.isTaskbarSupported()) {
                Taskbar.getTaskbar()
            }
        }
    }



    internal var completeOnStopApplication = CompletableFuture<Unit>()
    internal var nextWindowId = AtomicLong(0L)

    /**
     * windowsById and windowsByJFrame index the same AwtSkikoWindow objects, so a window added to
     * or removed from one map must be handled the same way in the other.
     */
    internal val windowsById = ConcurrentHashMap<Long, AwtSkikoWindow>()
    internal val windowsByJFrame = ConcurrentHashMap<JFrame, AwtSkikoWindow>()

    internal val nextCookie = AtomicLong()
    internal val menuCallbacks = ConcurrentHashMap<Long, () -> Unit>()

    internal val eventHandlerReference = AtomicReference<((Event<*>) -> EventHandlerResult)?>()
    internal val scheduledOnUIThread = AtomicLong(0L)

    internal var menu: ApplicationMenu? = null
    internal var dockIconPath: String? = null
    internal var dockBadge: String? = null
    internal var dockProgress: Double? = null


    /**
     * Builds a window ahead of time using the warmup properties: decorated, 1280 by 800, with a
     * 32-unit custom header. pack makes the frame displayable, so its native resources exist
     * before the window is needed. The window takes an id from nextWindowId but is not put into
     * windowsById here.
     */
    fun warmup() {
        SwingUtilities.invokeLater {
            val start = System.currentTimeMillis()
            val preparedWindow = AwtSkikoWindow(
                nextWindowId.getAndIncrement(),
                PreparedWindowEventForwarder(this),
                fusApi,
            )
            preparedWindow.applyProperties(warmupWindowProperties)
            preparedWindow.jFrame.pack()
            preparedWindowReference.set(preparedWindow)
            val timeToPrepareWindow = System.currentTimeMillis() - start
            logger.info("Preparing a window for warmup took $timeToPrepareWindow ms")
        }
    }

    /**
     * Returns null when the frame has no registered window, and logs the miss only when debug
     * logging is on.
     */
    internal fun getAwtSkikoWindow(frame: JFrame): AwtSkikoWindow? = windowsByJFrame[frame]
            ?: run {
                if (logger.isDebugEnabled) logger.debug("No Window for $frame")
                null
            }


    val propertyHolder = FleetUtilPropertyHolder<WindowManager>(AwtSkikoWindowManagerPropertyImplementations)

    override fun <ValueType> get(propertyKey: PropertyKey<ValueType, in WindowManager>): ValueType? =
        propertyHolder.get(propertyKey)


    override fun <ValueType> subscribeToProperty(
        propertyKey: PropertyKey<ValueType, in WindowManager>,
        handleUpdatedValue: (ValueType) -> Unit
    ) = propertyHolder.subscribeToProperty(propertyKey, handleUpdatedValue)

    override fun <ValueType : Any> set(
        propertyKey: PropertyHolder.WritablePropertyKey<ValueType, in WindowManager>,
        value: ValueType
    ): Result<Unit> =
        propertyHolder.set(propertyKey, value)

    val commandExecutor = FleetUtilCommandExecutor<WindowManager>(AwtSkikoWindowManagerCommandImplementations)

    override fun <ParameterType, ReturnType> execute(
        command: CommandExecutor.Command<ParameterType, ReturnType, in WindowManager>,
        argument: ParameterType
    ): Result<ReturnType> =
        commandExecutor.execute(command, argument)


    /**
     * Calls the handler on the caller's thread and returns its result directly, so the calling
     * thread waits until the handler finishes.
     */
    internal fun emitEvent(event: Event<*>): EventHandlerResult {
        val handler = eventHandlerReference.get()
            ?: throw IllegalArgumentException("Cannot emit events before the event loop was started. Call runEventLoop(handler) on the main thread to solve this.")
        return handler(event)
    }


    lateinit var displayChangeListener: DisplayChangedListener

    internal fun setupDndHandler(windowId: Long, window: Frame) {
        // The DropTarget constructor registers itself with the frame, so the new object does not
        // need to be stored.
        DropTarget(window, FileDropHandler(windowId))
    }


    /**
     * Replaces the open-file handler set in the initializer, so from now on opened files become
     * events instead of going into initialFilesToOpen. If the desktop does not support these
     * handlers, the exception is logged at info level and no handlers are set.
     */
    internal fun setMacOsHandlers() {
        if (Platform.isMac()) {
            try {
                Desktop.getDesktop().apply {
                    setOpenURIHandler { openUrlEvent ->
                        emitEvent(openUrlsRequest(urls = listOf(openUrlEvent.uri.toString())))
                    }

                    setOpenFileHandler { openFilesEvent ->
                        emitEvent(openFilesRequest(files = openFilesEvent.files.map { it.absolutePath }))
                    }

                    // performQuit runs on a new thread, so the quit callback returns without
                    // waiting for shutdown.
                    setQuitHandler { _, response ->
                        thread {
                            response.performQuit()
                        }
                    }
                }
            } catch (t: UnsupportedOperationException) {
                logger.info(t)
            }
        }
    }


    /**
     * Without a SunGraphicsEnvironment only a warning is logged. The listener is still assigned,
     * which keeps the lateinit field initialized, but it is never registered. Display changes and
     * palette changes both send the same displayConfigurationChanged event.
     */
    internal fun addDisplayChangeListener() {
        val sunGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as? SunGraphicsEnvironment
        if (sunGraphicsEnvironment == null) {
            logger.warn("Display change listener not supported")
        }

        displayChangeListener = object : DisplayChangedListener {
            override fun displayChanged() {
                emitEvent(displayConfigurationChanged())
            }

            override fun paletteChanged() {
                emitEvent(displayConfigurationChanged())
            }
        }

        sunGraphicsEnvironment?.addDisplayChangedListener(displayChangeListener)
    }


    /**
     * Whether to use modified key identifiers when reporting key events.
     *
     * @see decodeKeyEvent
     */
    internal var useModifiedKeyIdentifiers: Boolean = false

    internal var shouldBeepForUnhandledEvent: (Event<out WindowEvent>) -> Boolean =
        BeepForAnyUnhandledEvent


    /**
     * A one-shot value: each KEY_TYPED event clears it with getAndSet(null), whether or not its
     * character matches.
     */
    internal var nextTypedCodePointToSkipBeepFor = AtomicReference<Int?>()


    /**
     * Consumed events never beep. For a KEY_PRESSED of 'a' (code 97) that the focused node
     * handles, when willProduceTypingEvent returns true, 97 is stored here and false is returned;
     * the KEY_TYPED 'a' that follows then matches 97 and also stays silent. If the press is
     * unhandled and will produce typing, the press returns false, and the beep decision moves to
     * the KEY_TYPED event.
     */
    internal fun shouldBeepForEvent(event: AWTEvent): Boolean {
        return when (event) {
            is KeyEvent -> {
                if (event.isConsumed) return false

                // KEY_PRESSED has no branch here and goes on to the checks below; KEY_RELEASED
                // never beeps.
                when (event.id) {
                    KeyEvent.KEY_TYPED -> {
                        val nextTypedCodePoint = nextTypedCodePointToSkipBeepFor.getAndSet(null)
                        if (nextTypedCodePoint == event.keyChar.code) {
                            // If this KEY_TYPED event should be ignored, then don't beep
                            return false
                        }

                        // The node being focused may not handle key events, so consider if we should beep for the corresponding keyDown
                        val keyDown = decodeKeyEvent(event, useModifiedKeyIdentifiers)
                        // A typed event that cannot be decoded into a key event always beeps.
                        return keyDown == null || shouldBeepForUnhandledEvent(keyDown)
                    }
                    KeyEvent.KEY_RELEASED -> {
                        return false
                    }
                }

                val keyDown = decodeKeyEvent(event, useModifiedKeyIdentifiers)
                if (keyDown != null && !shouldBeepForUnhandledEvent(keyDown)) {
                    // The node being focused may not handle key events, and if it
                    // does not handle the keyDown, then ignore the corresponding KEY_TYPED
                    if (event.keyChar != KeyEvent.CHAR_UNDEFINED &&
                        willProduceTypingEvent(event.keyChar, decodeModifiers(event.modifiersEx))
                    ) {
                        // If this keyDown is ignored (and a corresponding typing event will be produced) then ignore the typing event too
                        nextTypedCodePointToSkipBeepFor.set(event.keyChar.code)
                    }
                    return false
                }

                // Dead keys only start a composed character, so pressing one never beeps.
                if (event.isDeadKey()) {
                    return false
                }

                if (event.isDeadKeyWithUnexpectedTyping()) {
                    // Skip the beep for the typing event that follows this dead key
                    nextTypedCodePointToSkipBeepFor.set(event.keyChar.code)
                    return false
                }

                // If a corresponding typing event will be produced, then this keyDown will be ignored
                if (
                    event.keyChar != KeyEvent.CHAR_UNDEFINED &&
                    willProduceTypingEvent(event.keyChar, decodeModifiers(event.modifiersEx))
                ) {
                    return false
                }

                // Pressing a modifier key by itself, or an event that only refreshes modifier
                // state, never beeps.
                if (event.keyCode.isModifier()) {
                    return false
                }

                if (event.isModifierRefresher()) {
                    return false
                }

                // System shortcuts should not beep
                val isSystemShortcut = systemShortcuts.any { keyStroke ->
                    keyStroke.keyCode == event.keyCode && keyStroke.modifiersEx == event.modifiersEx
                }
                !isSystemShortcut
            }

            is InputMethodEvent -> {
                if (event.isConsumed) return false
                // Text and caret changes from an input method that were not consumed beep; all
                // other input method event ids do not.
                when (event.id) {
                    InputMethodEvent.INPUT_METHOD_TEXT_CHANGED -> true
                    InputMethodEvent.CARET_POSITION_CHANGED -> true
                    else -> false
                }
            }

            else -> {
                false
            }
        }
    }

}

/**
 * A new TYPE_INT_ARGB image starts with every pixel fully transparent, so this 1 by 1 cursor with
 * its hotspot at (0,0) shows nothing.
 */
internal val emptyCursor: Cursor by lazy {
    val toolkit = Toolkit.getDefaultToolkit()
    toolkit.createCustomCursor(BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), Point(), "No_Cursor")
}

/**
 * Falls back to the platform defaults when the JDK returns an empty list or when any Throwable is
 * thrown.
 */
internal val systemShortcuts: List<AWTKeyStroke> by lazy {
    try {
        JdkEx.getSystemShortcuts().ifEmpty { defaultSystemShortcuts() }
    } catch (t: Throwable) {
        AwtSkikoWindowManager.logger.warn(t) { "Could not read system shortcuts - falling back to the default ones for the platform" }
        // ignore and return the fallback
        defaultSystemShortcuts()
    }
}

/**
 * Removes bits 0 to 5, where the old-style masks are stored, and keeps only the *_DOWN_MASK bits.
 * Example: 130, which is CTRL_DOWN_MASK 128 plus CTRL_MASK 2, becomes 128.
 */
internal val AWTKeyStroke.modifiersEx: Int
    get() = modifiers and JDK_1_3_MODIFIERS.inv()

@Suppress("MagicNumber")
private const val JDK_1_3_MODIFIERS = KeyEvent.SHIFT_DOWN_MASK - 1

private val fleetWindowSize = Size(1280f, 800f)

internal val warmupWindowProperties: MutableBoundedOpenPropertyMap<Window, Any> = FleetUtilMutableBoundedOpenPropertyMap.empty<Window, Any>().apply {
    set(WindowPropertyKeys.decorated, true)
    set(WindowPropertyKeys.size, fleetWindowSize)
    set(WindowPropertyKeys.customDecoration, Optional.of(CustomDecoration(fleetHeaderHeight, defaultCustomDecorationHitTestAreas(fleetHeaderHeight))))
}

private const val fleetHeaderHeight = 32f

internal var customDecorationWarningLogged = false

/**
 * Each component gets its own wrapper with its own cache. On every getAccessibleContext call a new
 * AccessibilityController is built over that cache, using the component's current screen location.
 * If getAccessibilityRoot returns null, the method returns null.
 */
fun accessibleFactory(getAccessibilityRoot: () -> AccessibilityNode?): (Component) -> javax.accessibility.Accessible = { component: Component ->
    object : javax.accessibility.Accessible {
        private val cache = ConcurrentHashMap<Int, Accessible>()

        override fun getAccessibleContext(): AccessibleContext? {
            val rootAccessible = getAccessibilityRoot()?.let {
                AccessibilityController(cache, { component.locationOnScreen }).getAccessible(it)
            }

            // The root's accessible parent is set to the component's parent each time it is read,
            // so the accessibility tree stays linked to the AWT tree.
            rootAccessible?.accessibleContext?.accessibleParent = component.parent as javax.accessibility.Accessible

            return rootAccessible?.accessibleContext
        }
    }
}

@Suppress("TooGenericExceptionCaught")
// On Linux with the X11 toolkit, sets the toolkit's application class name (awtAppClassName) via reflection.
fun updateFrameClass(applicationName: String) {
    // Does nothing on platforms other than Linux.
    if (!Platform.isLinux()) return
    try {
        val toolkit = Toolkit.getDefaultToolkit()

        // The toolkit is matched by its class name, so the X11 class is never referenced directly;
        // with any other toolkit nothing is changed.
        if ("sun.awt.X11.XToolkit" == toolkit.javaClass.name) {
            val awtAppClassNameField = toolkit.javaClass.getDeclaredField("awtAppClassName")
            awtAppClassNameField.isAccessible = true
            awtAppClassNameField[toolkit] = applicationName
        }
    } catch (ignore: Exception) {
        AwtSkikoWindowManager.logger.warn { "Failed to set `awtAppClassName`" }
    }
}
