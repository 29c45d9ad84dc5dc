package elnovia.windowManagement.impl.skiko

import fleet.reporting.fus.api.FusApi
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import java.awt.AWTEvent
import java.awt.Desktop
import java.awt.Frame
import java.awt.GraphicsEnvironment
import java.awt.Taskbar
import java.awt.dnd.DropTarget
import java.awt.event.InputMethodEvent
import java.awt.event.KeyEvent
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import javax.swing.JFrame
import javax.swing.SwingUtilities
import kotlin.concurrent.thread
import elnovia.windowManagement.api.ApplicationMenu
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.PropertyKey
import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.Platform
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.displayConfigurationChanged
import elnovia.windowManagement.extensions.openFilesRequest
import elnovia.windowManagement.extensions.openUrlsRequest
import elnovia.windowManagement.extensions.willProduceTypingEvent
import elnovia.windowManagement.impl.skiko.themes.OsThemeDetector
import sun.awt.DisplayChangedListener
import sun.java2d.SunGraphicsEnvironment

/**
 * Singleton AWT/Skiko window manager. Window registries and handler references are concurrent
 * holders because they are touched from the AWT event thread and from other threads.
 */
object AwtSkikoWindowManager : WindowManager {
    val logger: KLogger = KLoggers.logger(AwtSkikoWindowManager::class)

    internal val osThemeDetector: OsThemeDetector = OsThemeDetector.detector

    var fusApi: FusApi? = null

    internal val preparedWindowReference = AtomicReference<AwtSkikoWindow?>()

    val initialFilesToOpen = AtomicReference<List<String>>(emptyList())

    init {
        // On macOS, file-open requests can arrive before the event loop has a handler, so they are
        // stored here instead of being emitted. A later request replaces the stored list rather
        // than appending to it.
        if (Platform.isMac) {
            val desktop = Desktop.getDesktop()
            desktop.setOpenFileHandler { event ->
                logger.info("Processing open file events with files: ${event.files}")
                initialFilesToOpen.set(event.files.map { it.absolutePath })
            }
        }
    }

    init {
        // Runs on the AWT event thread because it touches window-system state. Getting the Taskbar
        // instance is only attempted where the platform supports it.
        SwingUtilities.invokeLater {
            updateFrameClass("jetbrains-fleet")
            if (Taskbar.isTaskbarSupported()) {
                Taskbar.getTaskbar()
            }
        }
    }



    /**
     * Completed when the application is asked to stop. Callers can wait on this future for
     * shutdown.
     */
    internal var completeOnStopApplication = CompletableFuture<Unit>()
    internal var nextWindowId = AtomicLong(0L)

    internal val windowsById = ConcurrentHashMap<Long, AwtSkikoWindow>()
    internal val windowsByJFrame = ConcurrentHashMap<JFrame, AwtSkikoWindow>()

    /**
     * Source of unique keys for menuCallbacks. Each call to getAndIncrement yields a fresh value,
     * starting from 0.
     */
    internal val nextCookie = AtomicLong()
    internal val menuCallbacks = ConcurrentHashMap<Long, () -> Unit>()

    internal val eventHandlerReference = AtomicReference<((Event<*>) -> EventHandlerResult)?>()
    internal val scheduledOnUIThread = AtomicLong(0L)

    internal var menu: ApplicationMenu? = null
    internal var dockIconPath: String? = null
    internal var dockBadge: String? = null


    /**
     * Builds one window ahead of time on the AWT event thread and parks it in
     * preparedWindowReference. A second call overwrites the earlier prepared window.
     */
    fun warmup() {
        SwingUtilities.invokeLater {
            val start = System.currentTimeMillis()
            val stub = AwtSkikoWindow(
                nextWindowId.getAndIncrement(),
                AwtSkikoWindowManagerWarmupTimeToPrepareWindowPreparedWindowClosure1x1x1(this),
                fusApi,
            )
            stub.applyProperties(warmupWindowProperties)
            // Packing realizes the frame's native peer, so more of the setup cost is paid during
            // warmup.
            stub.jFrame.pack()
            preparedWindowReference.set(stub)
            val timeToPrepareWindow = System.currentTimeMillis() - start
            logger.info("Preparing a window for warmup took $timeToPrepareWindow ms")
        }
    }

    /**
     * Returns null, with a debug log, for frames that were never registered or have already been
     * removed from windowsByJFrame.
     */
    internal val JFrame.awtSkikoWindow
        get(): AwtSkikoWindow? = windowsByJFrame[this]
            ?: run {
                if (logger.isDebugEnabled) logger.debug("No Window for ${this@awtSkikoWindow}")
                null
            }


    val propertyHolder = FleetUtilPropertyHolder<WindowManager>(AwtSkikoWindowManagerPropertyHolderClosure)

    override fun <ValueType> get(propertyKey: PropertyKey<ValueType, in WindowManager>): ValueType? =
        propertyHolder.get(propertyKey)


    override fun <ValueType> subscribeToProperty(
        propertyKey: PropertyKey<ValueType, in WindowManager>,
        handleUpdatedValue: (ValueType) -> Unit
    ) = propertyHolder.subscribeToProperty(propertyKey, handleUpdatedValue)

    override fun <ValueType> set(
        propertyKey: PropertyHolder.WritablePropertyKey<ValueType, in WindowManager>,
        value: ValueType
    ): Result<Unit> =
        propertyHolder.set(propertyKey, value)

    val commandExecutor = FleetUtilCommandExecutor<WindowManager>(AwtSkikoWindowManagerCommandExecutorClosure)

    override fun <ParameterType, ReturnType> execute(
        command: CommandExecutor.Command<ParameterType, ReturnType, in WindowManager>,
        argument: ParameterType
    ): Result<ReturnType> =
        commandExecutor.execute(command, argument)


    /**
     * Throws if runEventLoop has not yet installed a handler. Callbacks that fire too early, such
     * as the macOS handlers, will therefore throw.
     */
    internal fun emitEvent(event: Event<*>): EventHandlerResult {
        val handler = eventHandlerReference.get()
            ?: throw IllegalArgumentException("Cannot emit events before the event loop was started. Call runEventLoop(handler) on the main thread to solve this.")
        return handler(event)
    }


    lateinit var displayChangeListener: DisplayChangedListener

    internal fun setupDndHandler(windowId: Long, window: Frame) {
        DropTarget(window, AwtSkikoWindowManagerSetupDndHandlerClosure(windowId))
    }


    /**
     * Replaces the open-file handler installed in init, so from this point file requests are
     * emitted as events instead of being stored. Call this only after the event handler is set.
     */
    internal fun setMacOsHandlers() {
        if (Platform.isMac) {
            try {
                Desktop.getDesktop().apply {
                    setOpenURIHandler { openUrlEvent ->
                        emitEvent(openUrlsRequest(urls = listOf(openUrlEvent.uri.toString())))
                    }

                    setOpenFileHandler { openFilesEvent ->
                        emitEvent(openFilesRequest(files = openFilesEvent.files.map { it.absolutePath }))
                    }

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


    internal fun addDisplayChangeListener() {
        val releaseEnv = GraphicsEnvironment.getLocalGraphicsEnvironment()
        val sunGraphicsEnvironment = releaseEnv as? SunGraphicsEnvironment
        if (sunGraphicsEnvironment == null) {
            logger.warn("Display change listener not supported")
        }

        // The listener is always assigned so the lateinit property is initialized. It is only
        // registered when the environment is a SunGraphicsEnvironment.
        displayChangeListener = object : DisplayChangedListener {
            override fun displayChanged() {
                emitEvent(displayConfigurationChanged())
            }

            // Palette changes are reported with the same event as display changes.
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
        AwtSkikoWindowManagerShouldBeepForUnhandledEventClosure


    /**
     * Holds a code point whose next KEY_TYPED must not beep. getAndSet(null) clears it on the
     * first KEY_TYPED, whether or not that event matches.
     */
    internal var nextTypedCodePointToSkipBeepFor = AtomicReference<Int?>()


    /**
     * Decides whether an event went unhandled and should beep. Consumed events never beep.
     */
    internal fun shouldBeepForEvent(event: AWTEvent): Boolean {
        return when (event) {
            is KeyEvent -> {
                if (event.isConsumed) return false

                when (event.id) {
                    KeyEvent.KEY_TYPED -> {
                        val nextTypedCodePoint = nextTypedCodePointToSkipBeepFor.getAndSet(null)
                        if (nextTypedCodePoint == event.keyChar.code) {
                            // If this KEY_TYPED event should be ignored, then don't beep
                            return false
                        }

                        // The node being focused may not handle key events, so consider if we should beep for the corresponding keyDown
                        val keyDown = decodeKeyEvent(event, useModifiedKeyIdentifiers)
                        val shouldBeep = keyDown == null || shouldBeepForUnhandledEvent(keyDown)
                        return shouldBeep
                    }
                    // Key releases never beep.
                    KeyEvent.KEY_RELEASED -> {
                        return false
                    }
                }

                // What remains here is a key press, decoded the same way as in the KEY_TYPED
                // branch.
                val keyDown = decodeKeyEvent(event, useModifiedKeyIdentifiers)
                // The press counts as handled. If it would also produce a typed character, that
                // character is marked so it stays silent as well.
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

                if (isDeadKey(event)) {
                    return false
                }

                // The typed character that follows this dead key is marked so it does not beep.
                if (isDeadKeyWithUnexpectedTyping(event)) {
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

                // Pressing a modifier key alone never beeps.
                if (isModifier(event.keyCode)) {
                    return false
                }

                if (isModifierRefresher(event)) {
                    return false
                }

                // System shortcuts should not beep
                val isSystemShortcut = systemShortcuts.any { keyStroke ->
                    keyStroke.keyCode == event.keyCode && keyStroke.modifiersEx == event.modifiersEx
                }
                // Only exact matches on key code and extended modifiers count as system shortcuts.
                !isSystemShortcut
            }

            is InputMethodEvent -> {
                if (event.isConsumed) return false
                when (event.id) {
                    // Unconsumed input-method text or caret changes beep. Any other input-method
                    // event does not.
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
