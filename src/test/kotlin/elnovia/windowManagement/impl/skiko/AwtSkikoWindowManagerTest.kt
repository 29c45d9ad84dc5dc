/*
 * Runs the real AWT and Skiko manager end to end: every event the loop sees is queued in events,
 * where awaitEvent searches for a kind, painters supplies per-window drawing on redraw, and
 * handlerResult decides each event's result. Tests create windows on the Swing event dispatch
 * thread through onEdt, drive them with synthetic AWT events or property writes, and destroy them
 * before returning, because the first test compares the manager's full window list. The Order
 * annotations matter, since every test relies on the loop started in setup still running.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.Component
import java.awt.GraphicsEnvironment
import java.awt.event.KeyEvent
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.swing.SwingUtilities
import kotlin.concurrent.thread
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotEquals
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue
import kotlin.test.fail
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.dnd.DnDConstants
import java.awt.dnd.DropTargetDropEvent
import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent
import java.io.File
import java.text.AttributedString
import javax.accessibility.AccessibleRole
import javax.swing.JPopupMenu
import javax.swing.KeyStroke
import elnovia.windowManagement.api.AccessibilityNode
import elnovia.windowManagement.api.ApplicationMenu
import elnovia.windowManagement.api.ApplicationMenuItem
import elnovia.windowManagement.api.ClipboardEntry
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.api.Keystroke
import elnovia.windowManagement.api.ModifierKey
import elnovia.windowManagement.api.ModifiersState
import elnovia.windowManagement.api.MouseButton
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.Rectangle
import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.extensions.AccessibilityNodeCapabilities
import elnovia.windowManagement.extensions.AccessibilityNodeCommands
import elnovia.windowManagement.extensions.AccessibilityNodePropertyKeys
import elnovia.windowManagement.extensions.AccessibilityNodeRole
import elnovia.windowManagement.extensions.AccessibilityNodeRoles
import elnovia.windowManagement.extensions.ActionMenuItem
import elnovia.windowManagement.extensions.ALT_OPTION
import elnovia.windowManagement.extensions.CONTROL
import elnovia.windowManagement.extensions.ClipboardCommands
import elnovia.windowManagement.extensions.ClipboardPropertyKeys
import elnovia.windowManagement.extensions.DividerMenuItem
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.ImeTextChanged
import elnovia.windowManagement.extensions.Keys
import elnovia.windowManagement.extensions.SHIFT
import elnovia.windowManagement.extensions.ScreenPropertyKeys
import elnovia.windowManagement.extensions.SubmenuMenuItem
import elnovia.windowManagement.extensions.TextInputCommands
import elnovia.windowManagement.extensions.TextSegmentGranularity
import elnovia.windowManagement.extensions.ToggleMenuItem
import elnovia.windowManagement.extensions.destroy
import elnovia.windowManagement.extensions.implement
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.Kind
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.Size
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.extensions.EventLoopStarted
import elnovia.windowManagement.extensions.EventsCleared
import elnovia.windowManagement.extensions.FleetUtilMutableBoundedOpenPropertyMap
import elnovia.windowManagement.extensions.WindowCommands
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.WindowManagerCommands
import elnovia.windowManagement.extensions.WindowManagerPropertyKeys
import elnovia.windowManagement.extensions.WindowPropertyKeys
import elnovia.windowManagement.extensions.windowId
import elnovia.windowManagement.extensions.windows
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.Canvas
import org.jetbrains.skia.Color
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.MethodOrderer
import org.junit.jupiter.api.Order
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import org.junit.jupiter.api.TestMethodOrder

/**
 * Real windows under one event loop: the manager is process-wide, so the loop starts once here
 * and the last test stops it.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation::class)
class AwtSkikoWindowManagerTest {
    private val manager = AwtSkikoWindowManager
    /**
     * Every event the loop handler receives, in arrival order; tests clear it before triggering
     * what they wait for, so nothing still queued from earlier can match.
     */
    private val events = LinkedBlockingQueue<Event<*>>()
    /**
     * Drawing functions keyed by window id; the loop handler runs the matching one whenever
     * redrawRequested arrives for that window.
     */
    private val painters = ConcurrentHashMap<Long, (Canvas) -> Unit>()
    /**
     * Exceptions that reach the default uncaught handler; the last test asserts that none arrived
     * during the run.
     */
    private val uncaught = CopyOnWriteArrayList<Throwable>()
    /**
     * Read by the loop thread for every event, hence volatile; by default each event is reported
     * NotHandled.
     */
    @Volatile
    private var handlerResult: (Event<*>) -> EventHandlerResult = { EventHandlerResult.NotHandled }
    /**
     * The thread running runEventLoop; it ends when stopApplication makes the loop return.
     */
    private lateinit var loop: Thread

    @BeforeAll
    fun startEventLoop() {
        // Installed before the loop starts, so an exception thrown on any thread that has no
        // handler of its own is recorded.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        // runEventLoop blocks until the application stops, so it gets a dedicated thread;
        // getOrThrow turns a failed loop into an uncaught exception on that thread.
        loop = thread(name = "event loop") {
            manager.execute(WindowManagerCommands.runEventLoop) { event ->
                events += event
                if (event.isOfType(WindowEvent.RedrawRequested)) {
                    // Painting happens while the redrawRequested event is being handled, through
                    // the window looked up by the event's id.
                    painters[event.windowId]?.let { window(event.windowId).execute(WindowCommands.paint, it) }
                }
                handlerResult(event)
            }.getOrThrow()
        }
        // Setup does not finish until the loop reports it started, so no test sends commands to a
        // loop that does not exist yet.
        awaitEvent(EventLoopStarted)
    }

    @AfterAll
    fun stopIfRunning() {
        // Normally the Order 99 test has already ended the loop; this stops it when that test
        // failed or did not run, and the result is ignored.
        if (loop.isAlive) manager.execute(WindowManagerCommands.stopApplication, Unit)
    }

    /**
     * Finds the window with this id among the manager's current windows and casts it; first throws
     * NoSuchElementException when no open window has that id.
     */
    private fun window(id: Long) = manager.windows.first { it.windowId == id } as AwtSkikoWindow

    /**
     * Runs block on the Swing event dispatch thread and waits for it; runCatching carries any
     * exception back so getOrThrow rethrows it here, instead of it arriving wrapped by
     * invokeAndWait.
     */
    private fun <T> onEdt(block: () -> T): T {
        var result: Result<T>? = null
        SwingUtilities.invokeAndWait { result = runCatching(block) }
        return result!!.getOrThrow()
    }

    /**
     * Polls in 100 ms steps for up to ten seconds and returns the data of the first event of this
     * kind that matches accepts; if none arrives in time it fails with the kind's identifier.
     */
    private fun <T> awaitEvent(kind: Kind<T>, matches: (T) -> Boolean = { true }): T {
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
        while (System.nanoTime() < deadline) {
            // Events taken here are gone even when they do not match, so successive awaitEvent
            // calls must ask for kinds in the order the events arrive.
            val event = events.poll(100, TimeUnit.MILLISECONDS) ?: continue
            @Suppress("UNCHECKED_CAST")
            if (event.isOfType(kind) && matches(event.data as T)) return event.data as T
        }
        fail("no ${kind.identifier} event")
    }

    /**
     * Builds the map and creates the window on the event dispatch thread; keys are typed Any so
     * pairs with different value types fit one vararg, then cast back to OpenKey<Window>.
     */
    private fun createWindow(vararg properties: Pair<Any, Any>): AwtSkikoWindow = onEdt {
        val map = FleetUtilMutableBoundedOpenPropertyMap.empty<Window, Any>()
        @Suppress("UNCHECKED_CAST")
        properties.forEach { (key, value) -> map[key as elnovia.windowManagement.api.OpenKey<Window>] = value }
        manager.execute(WindowManagerCommands.createWindow, map).getOrThrow() as AwtSkikoWindow
    }

    @Test
    @Order(1)
    fun `createWindow applies the properties, clamps a too-large size to the screen and centres the window`() {
        // The default screen's bounds, the reference for both the clamped size and the centred
        // position.
        val screen = GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice.defaultConfiguration.bounds
        val big = createWindow(WindowPropertyKeys.title to "big", WindowPropertyKeys.size to Size(5000f, 5000f))
        assertEquals("big", big.jFrame.title)
        // A 5000 by 5000 request ends up exactly the screen's size, leaving no room to centre, so
        // the window sits at 0,0.
        assertEquals(Size(screen.width.toFloat(), screen.height.toFloat()), big[WindowPropertyKeys.size])
        assertEquals(Point(0f, 0f), big[WindowPropertyKeys.position])

        val small = createWindow(WindowPropertyKeys.size to Size(400f, 300f))
        // Centring: on a 1920 by 1080 screen a 400 by 300 window lands at (760, 390).
        assertEquals(Point((screen.width - 400) / 2f, (screen.height - 300) / 2f), small[WindowPropertyKeys.position])
        // Ids count up by one for each window created.
        assertEquals(big.windowId + 1, small.windowId)
        assertTrue(small.jFrame.isVisible)
        assertEquals(setOf(big, small), manager.windows.toSet())
        // Afterwards the manager lists no windows and the frame is no longer displayable.
        onEdt { big.execute(WindowCommands.destroy, Unit).getOrThrow(); small.execute(WindowCommands.destroy, Unit).getOrThrow() }
        assertEquals(emptySet(), manager.windows.toSet())
        assertFalse(small.jFrame.isDisplayable)
    }

    @Test
    @Order(2)
    fun `paint on redrawRequested draws what captureScreenshot shows`() {
        val window = createWindow(WindowPropertyKeys.size to Size(200f, 150f))
        // Registered before the redraw is requested so the loop handler finds it when
        // redrawRequested arrives.
        painters[window.windowId] = { canvas -> canvas.clear(Color.makeRGB(255, 0, 0)) }
        // Cleared so an earlier redrawRequested still in the queue cannot satisfy the wait.
        events.clear()
        onEdt { window.execute(WindowCommands.requestRedraw, Unit).getOrThrow() }
        awaitEvent(WindowEvent.RedrawRequested) { it.windowId == window.windowId }
        // Taken after the redraw was handled, so it shows the red clear; (100, 75) is the centre
        // of the 200 by 150 window.
        val image = onEdt { window.execute(WindowCommands.captureScreenshot, Unit).getOrThrow() }!!
        assertEquals(Color.makeRGB(255, 0, 0), Bitmap.makeFromImage(image).getColor(100, 75))
        // The render info is a list of pairs, one of which is keyed GraphicsApi.
        assertTrue(onEdt { window.execute(WindowCommands.getCurrentRenderInfo, Unit).getOrThrow() }.any { it.first == "GraphicsApi" })
        onEdt { window.execute(WindowCommands.destroy, Unit).getOrThrow() }
    }

    @Test
    @Order(3)
    fun `window properties reach the frame, and resizing the frame notifies the size subscribers`() {
        // Created undecorated and not resizable, which the frame and the resizable property report
        // before anything else is set.
        val window = createWindow(WindowPropertyKeys.decorated to false, WindowPropertyKeys.resizable to false)
        val frame = window.jFrame
        assertTrue(frame.isUndecorated)
        assertEquals(false, window[WindowPropertyKeys.resizable])
        // A 4 by 4 PNG encoded in memory, used as icon bytes for the round trip.
        val icon = java.io.ByteArrayOutputStream().also {
            javax.imageio.ImageIO.write(java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_ARGB), "png", it)
        }.toByteArray()
        // All writes run in one dispatch-thread block, so the checks below see their combined
        // effect.
        onEdt {
            window.set(WindowPropertyKeys.title, "renamed").getOrThrow()
            window.set(WindowPropertyKeys.size, Size(300f, 200f)).getOrThrow()
            window.set(WindowPropertyKeys.minimumSize, Size(100f, 80f)).getOrThrow()
            window.set(WindowPropertyKeys.maximumSize, Size(900f, 700f)).getOrThrow()
            window.set(WindowPropertyKeys.position, Point(10f, 20f)).getOrThrow()
            window.set(WindowPropertyKeys.resizable, true).getOrThrow()
            window.set(WindowPropertyKeys.alwaysInFront, true).getOrThrow()
            window.set(WindowPropertyKeys.icon, Optional.of(icon)).getOrThrow()
            window.set(WindowPropertyKeys.backgroundColor, org.jetbrains.skia.Color4f(0f, 0f, 1f, 1f)).getOrThrow()
            window.set(WindowPropertyKeys.cursorVisible, false).getOrThrow()
            window.set(WindowPropertyKeys.cursor, elnovia.windowManagement.extensions.Cursors.hand).getOrThrow()
            window.set(WindowPropertyKeys.theme, elnovia.windowManagement.extensions.Themes.dark).getOrThrow()
        }
        assertEquals("renamed", frame.title)
        assertEquals(java.awt.Dimension(300, 200), frame.size)
        assertEquals(Size(300f, 200f), window[WindowPropertyKeys.contentSize])
        assertEquals(Size(100f, 80f), window[WindowPropertyKeys.minimumSize])
        assertEquals(Size(900f, 700f), window[WindowPropertyKeys.maximumSize])
        assertEquals(java.awt.Point(10, 20), frame.location)
        assertTrue(frame.isResizable && frame.isAlwaysOnTop)
        // Compared by content because arrays have no value equality.
        assertTrue(window[WindowPropertyKeys.icon]!!.get().contentEquals(icon))
        // Color4f(0, 0, 1, 1) reaches the frame as opaque blue.
        assertEquals(java.awt.Color.BLUE, frame.background)
        assertEquals(false, window[WindowPropertyKeys.cursorVisible])
        assertEquals(elnovia.windowManagement.extensions.Cursors.hand, window[WindowPropertyKeys.cursor])
        // The frame shows the hand cursor only once the cursor is visible again.
        onEdt { window.set(WindowPropertyKeys.cursorVisible, true).getOrThrow() }
        assertEquals(java.awt.Cursor.HAND_CURSOR, frame.cursor.type)
        assertEquals(elnovia.windowManagement.extensions.Themes.dark, window[WindowPropertyKeys.theme])
        // The test expects a device pixel ratio of 1.0 on the screen it runs on.
        assertEquals(1.0, window[WindowPropertyKeys.devicePixelRatio])
        // The window's screen is named by the default screen device's id string.
        assertEquals(GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice.iDstring,
            window[WindowPropertyKeys.screen]!![elnovia.windowManagement.extensions.ScreenPropertyKeys.name])

        val sizes = LinkedBlockingQueue<Size>()
        val (current, subscription) = window.subscribeToProperty(WindowPropertyKeys.size) { sizes += it }!!
        assertEquals(Size(300f, 200f), current)
        // Resizing the frame directly, not through the property, still notifies the subscriber.
        onEdt { frame.setSize(320, 240) }
        assertEquals(Size(320f, 240f), sizes.poll(10, TimeUnit.SECONDS))
        subscription.unsubscribe()
        // Hiding the window after unsubscribing must add nothing to sizes.
        onEdt { window.set(WindowPropertyKeys.visible, false).getOrThrow() }
        assertFalse(frame.isVisible)
        assertTrue(sizes.isEmpty())
        onEdt { window.execute(WindowCommands.destroy, Unit).getOrThrow() }
    }

    @Test
    @Order(4)
    fun `close asks the handler with closeRequested and leaves the window open`() {
        val window = createWindow()
        events.clear()
        // close only asks: the handler gets closeRequested, and since nothing destroys the window
        // the frame stays displayable.
        onEdt { window.execute(WindowCommands.close, Unit).getOrThrow() }
        awaitEvent(WindowEvent.CloseRequested) { it.windowId == window.windowId }
        assertTrue(window.jFrame.isDisplayable)
        onEdt { window.execute(WindowCommands.destroy, Unit).getOrThrow() }
    }

    @Test
    @Order(5)
    fun `invokeLater runs the action on the dispatch thread and then emits eventsCleared`() {
        // The test thread is not the dispatch thread, which gives the true values below their
        // meaning.
        assertFalse(manager.execute(WindowManagerCommands.isDispatchThread, Unit).getOrThrow())
        val ranOnDispatchThread = LinkedBlockingQueue<Boolean>()
        events.clear()
        // The action records whether it runs on the dispatch thread; the queue lets the test
        // thread wait for that answer.
        manager.execute(WindowManagerCommands.invokeLater) {
            ranOnDispatchThread += manager.execute(WindowManagerCommands.isDispatchThread, Unit).getOrThrow()
        }.getOrThrow()
        // The invokeLaterAssert action must run too; the second poll waits for it.
        manager.execute(WindowManagerCommands.invokeLaterAssert) { ranOnDispatchThread += true }.getOrThrow()
        assertEquals(true, ranOnDispatchThread.poll(10, TimeUnit.SECONDS))
        assertEquals(true, ranOnDispatchThread.poll(10, TimeUnit.SECONDS))
        awaitEvent(EventsCleared)
    }

    @Test
    @Order(6)
    fun `dispatchEvent is refused outside test mode and delivered in test mode`() {
        val event = WindowEvent.closeRequested(42)
        // The test relies on dispatchEvent checking elnovia.testMode at each call: refused while
        // the property is absent, delivered once it is "true".
        System.clearProperty("elnovia.testMode")
        assertTrue(manager.execute(WindowManagerCommands.dispatchEvent, event).isFailure)
        System.setProperty("elnovia.testMode", "true")
        try {
            events.clear()
            manager.execute(WindowManagerCommands.dispatchEvent, event).getOrThrow()
            // No open window has id 42, yet the event still reaches the handler.
            awaitEvent(WindowEvent.CloseRequested) { it.windowId == 42L }
        } finally {
            System.clearProperty("elnovia.testMode")
        }
    }

    @Test
    @Order(7)
    fun `fullScreen fills the screen and exit restores the bounds`() {
        val window = createWindow(WindowPropertyKeys.size to Size(300f, 200f))
        // The bounds before full screen, compared again after leaving it.
        val bounds = window.jFrame.bounds
        events.clear()
        onEdt { window.set(WindowPropertyKeys.fullScreen, true).getOrThrow() }
        // Each switch is confirmed by a fullScreenChanged event before the bounds are checked.
        assertTrue(awaitEvent(WindowEvent.FullScreenChanged).fullScreen)
        assertEquals(true, window[WindowPropertyKeys.fullScreen])
        // In full screen the frame covers exactly the bounds of its graphics configuration.
        assertEquals(window.jFrame.graphicsConfiguration.bounds, window.jFrame.bounds)
        onEdt { window.set(WindowPropertyKeys.fullScreen, false).getOrThrow() }
        assertFalse(awaitEvent(WindowEvent.FullScreenChanged).fullScreen)
        // Leaving full screen restores both position and size.
        assertEquals(bounds, window.jFrame.bounds)
        onEdt { window.execute(WindowCommands.destroy, Unit).getOrThrow() }
    }

    @Test
    @Order(8)
    fun `a prepared window is reused when its decoration matches`() {
        // warmup prepares a window ahead of any request; the test reads it through
        // preparedWindowReference on the dispatch thread.
        manager.warmup()
        val prepared = onEdt { manager.preparedWindowReference.get() }!!
        // A request without a decorated entry gets a new window, shown by the differing id, while
        // one asking for decorated = true receives the prepared window itself and empties the
        // reference.
        val other = createWindow()
        assertNotEquals(prepared.windowId, other.windowId)
        assertSame(prepared, createWindow(WindowPropertyKeys.decorated to true))
        assertNull(manager.preparedWindowReference.get())
        // Both windows are now registered with the manager, so destroying all of them cleans up.
        onEdt { manager.windows.forEach { it.destroy() } }
    }

    /**
     * Builds a synthetic KeyEvent; KEY_TYPED gets KEY_LOCATION_UNKNOWN whatever location is
     * passed, because the KeyEvent constructor rejects any other location for that type.
     */
    private fun key(target: Component, id: Int, code: Int, char: Char, modifiers: Int = 0, location: Int = KeyEvent.KEY_LOCATION_STANDARD) =
        KeyEvent(target, id, 0, modifiers, code, char, if (id == KeyEvent.KEY_TYPED) KeyEvent.KEY_LOCATION_UNKNOWN else location)

    @Test
    @Order(9)
    fun `key events decode to keyboardInput and keyTyped with their key and modifiers`() {
        val window = createWindow()
        val canvas = window.layer.canvas
        events.clear()
        // redispatchEvent hands each event to the canvas without running it through the focus
        // manager's dispatchers again.
        onEdt {
            // The third press has key code 0, no character and an unknown location; the test
            // expects it to clear the modifiers without producing a keyboardInput.
            listOf(
                key(canvas, KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'A', KeyEvent.SHIFT_DOWN_MASK),
                key(canvas, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'A', KeyEvent.SHIFT_DOWN_MASK),
                key(canvas, KeyEvent.KEY_PRESSED, 0, KeyEvent.CHAR_UNDEFINED, location = KeyEvent.KEY_LOCATION_UNKNOWN),
                key(canvas, KeyEvent.KEY_RELEASED, KeyEvent.VK_ENTER, '\n', location = KeyEvent.KEY_LOCATION_NUMPAD),
            ).forEach { java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(canvas, it) }
        }
        val id = window.windowId
        // Expected order: Shift held, the A press, the typed A, modifiers cleared by the code-0
        // press, then the numpad Enter release; awaitEvent drops what it skips, so asking out of
        // order would fail.
        assertEquals(WindowEvent.ModifiersChanged(id, ModifiersState(setOf(ModifierKey.SHIFT))), awaitEvent(WindowEvent.ModifiersChanged))
        // The keyboardInput carries the character's code, 65 for 'A'.
        assertEquals(WindowEvent.KeyboardInput(id, Keys.a, ElementState.Pressed, 'A'.code), awaitEvent(WindowEvent.KeyboardInput))
        assertEquals(WindowEvent.KeyTyped(id, 'A'), awaitEvent(WindowEvent.KeyTyped))
        assertEquals(ModifiersState.NONE, awaitEvent(WindowEvent.ModifiersChanged).modifiers)
        // the modifier refresher in between gives no keyboardInput
        assertEquals(WindowEvent.KeyboardInput(id, Keys.numpadEnter, ElementState.Released, '\n'.code), awaitEvent(WindowEvent.KeyboardInput))
        // AltGr decodes to Control and Alt/Option together.
        assertEquals(ModifiersState(setOf(ModifierKey.CONTROL, ModifierKey.ALT_OPTION)), decodeModifiers(KeyEvent.ALT_GRAPH_DOWN_MASK))
        onEdt { window.execute(WindowCommands.destroy, Unit).getOrThrow() }
    }

    @Test
    @Order(10)
    fun `only an unhandled key press that types nothing beeps`() {
        val window = createWindow()
        val canvas = window.layer.canvas
        // Asks shouldBeepForEvent directly about a synthetic event; nothing is dispatched.
        fun beeps(id: Int, code: Int, char: Char, modifiers: Int = 0) = manager.shouldBeepForEvent(key(canvas, id, code, char, modifiers))
        try {
            // Expected cases: F5 with no character and Ctrl+Space with a NUL character beep; X
            // with NUL and no modifier, A typing 'a', Shift alone, a dead key and any release stay
            // silent.
            assertTrue(beeps(KeyEvent.KEY_PRESSED, KeyEvent.VK_F5, KeyEvent.CHAR_UNDEFINED))
            assertTrue(beeps(KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE, '\u0000', KeyEvent.CTRL_DOWN_MASK))
            assertFalse(beeps(KeyEvent.KEY_PRESSED, KeyEvent.VK_X, '\u0000'))
            assertFalse(beeps(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'a'))
            assertFalse(beeps(KeyEvent.KEY_PRESSED, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED, KeyEvent.SHIFT_DOWN_MASK))
            assertFalse(beeps(KeyEvent.KEY_PRESSED, KeyEvent.VK_DEAD_ACUTE, KeyEvent.CHAR_UNDEFINED))
            assertFalse(beeps(KeyEvent.KEY_RELEASED, KeyEvent.VK_F5, KeyEvent.CHAR_UNDEFINED))
            // A consumed press counts as handled and stays silent.
            assertFalse(manager.shouldBeepForEvent(key(canvas, KeyEvent.KEY_PRESSED, KeyEvent.VK_F5, KeyEvent.CHAR_UNDEFINED).apply { consume() }))
            // The predicate is replaced between calls, so each shouldBeepForEvent call sees the
            // value set just before it.
            manager.set(WindowManagerPropertyKeys.shouldBeepForUnhandledEvent) { false }.getOrThrow()
            assertFalse(beeps(KeyEvent.KEY_PRESSED, KeyEvent.VK_B, 'b'))
            manager.set(WindowManagerPropertyKeys.shouldBeepForUnhandledEvent) { true }.getOrThrow()
            // the character typed by a handled key press stays silent once
            assertFalse(beeps(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'b'))
            // A second typed 'b' has nothing left to excuse it and beeps, since the predicate now
            // answers true.
            assertTrue(beeps(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'b'))
            // An input-method text change carrying no text is expected to beep as well.
            assertTrue(manager.shouldBeepForEvent(java.awt.event.InputMethodEvent(canvas,
                java.awt.event.InputMethodEvent.INPUT_METHOD_TEXT_CHANGED, null, 0, null, null)))
        } finally {
            // The window is destroyed even when an assertion fails, keeping the manager's list
            // empty for later tests.
            onEdt { window.execute(WindowCommands.destroy, Unit).getOrThrow() }
        }
    }

    @Test
    @Order(11)
    fun `mouse buttons, moves and wheel turns decode to window events`() {
        val window = createWindow()
        val canvas = window.layer.canvas
        events.clear()
        onEdt {
            // A right-button press at (5, 5), a move to (7, 8), then two wheel turns of scroll
            // amount 3 and rotation 1, the second with Shift held.
            canvas.dispatchEvent(MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON3))
            canvas.dispatchEvent(MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, 7, 8, 0, false, MouseEvent.NOBUTTON))
            canvas.dispatchEvent(MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, 0, 0, 5, 5, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1))
            canvas.dispatchEvent(MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, 0, KeyEvent.SHIFT_DOWN_MASK, 5, 5, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1))
        }
        val id = window.windowId
        assertEquals(WindowEvent.MouseInput(id, ElementState.Pressed, MouseButton.Right), awaitEvent(WindowEvent.MouseInput))
        assertEquals(Point(7f, 8f), awaitEvent(WindowEvent.CursorMoved).position)
        // Rotation 1 with scroll amount 3 is expected to give a y delta of -30, opposite in sign
        // to the rotation.
        assertEquals(Point(0f, -30f), awaitEvent(WindowEvent.MouseWheelTurned).delta)
        // With Shift held the same turn scrolls sideways, moving the -30 to x.
        assertEquals(Point(-30f, 0f), awaitEvent(WindowEvent.MouseWheelTurned).delta)
        onEdt { window.execute(WindowCommands.destroy, Unit).getOrThrow() }
    }

    @Test
    @Order(12)
    fun `the application menu becomes the frame's menu bar and its items run their handlers`() {
        val clicked = LinkedBlockingQueue<String>()
        // Registers a handler that records name when run and returns the callback object a menu
        // item refers to.
        fun callback(name: String) = manager.execute(WindowManagerCommands.registerMenuHandler) { clicked += name }.getOrThrow()
        val open = callback("open")
        val wrap = callback("wrap")
        // Ctrl+O as a Keystroke, later expected as the Swing accelerator of Open.
        val controlO = Keystroke(Keys.o, ModifiersState(setOf(ModifierKey.CONTROL)))
        val menu = ApplicationMenu(listOf(ApplicationMenuItem(SubmenuMenuItem, SubmenuMenuItem("File", listOf(
            ApplicationMenuItem(ActionMenuItem, ActionMenuItem("Open", open, shortcut = listOf(controlO))),
            ApplicationMenuItem(DividerMenuItem, DividerMenuItem),
            ApplicationMenuItem(ToggleMenuItem, ToggleMenuItem("Wrap", wrap, selected = true)),
        )))))
        val window = createWindow()
        // The height is read in the same dispatch-thread block as the menu write, before any later
        // event-thread work could lay the bar out.
        val barHeight = onEdt {
            manager.set(WindowManagerPropertyKeys.menu, Optional.of(menu)).getOrThrow()
            window.jFrame.jMenuBar.height
        }
        assertTrue(barHeight > 0, "the bar is laid out at once")
        val file = window.jFrame.jMenuBar.getMenu(0)
        assertEquals("File", file.text)
        val openItem = file.getItem(0)
        assertEquals("Open", openItem.text)
        assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_DOWN_MASK), openItem.accelerator)
        // The divider becomes a JPopupMenu.Separator at index 1, so the toggle item sits at index
        // 2.
        assertTrue(file.popupMenu.getComponent(1) is JPopupMenu.Separator)
        assertTrue(file.getItem(2).isSelected)
        // doClick(0) presses the item with no hold time; the handler's effect is read from the
        // clicked queue.
        onEdt { openItem.doClick(0) }
        assertEquals("open", clicked.poll(10, TimeUnit.SECONDS))
        // After terminateLambda the Wrap callback must no longer fire, which the empty queue at
        // the end confirms.
        wrap.terminateLambda()
        onEdt { file.getItem(2).doClick(0) }
        // Optional.empty() removes the menu bar from the frame.
        onEdt { manager.set(WindowManagerPropertyKeys.menu, Optional.empty()).getOrThrow() }
        assertNull(window.jFrame.jMenuBar)
        assertTrue(clicked.isEmpty())
        onEdt { window.execute(WindowCommands.destroy, Unit).getOrThrow() }
    }

    @Test
    @Order(13)
    fun `clipboard content goes through the system clipboard in every format`() {
        val clipboard = manager[WindowManagerPropertyKeys.clipboard]!!
        val text = clipboard[ClipboardPropertyKeys.textFormat]!!
        val html = clipboard[ClipboardPropertyKeys.htmlFormat]!!
        val files = clipboard[ClipboardPropertyKeys.filesFormat]!!
        // Asking again with the same string yields the very same format object.
        val custom = clipboard.execute(ClipboardCommands.getCustomFormat, "application/x-elnovia-test; class=java.lang.String" to null).getOrThrow()
        assertSame(custom, clipboard.execute(ClipboardCommands.getCustomFormat, "application/x-elnovia-test; class=java.lang.String" to null).getOrThrow())
        val fileList = listOf(File("/tmp/a.txt"))
        clipboard.execute(ClipboardCommands.setContent, arrayOf(
            ClipboardEntry(text, "hello"), ClipboardEntry(html, "<b>hi</b>"), ClipboardEntry(files, fileList), ClipboardEntry(custom, "own"),
        )).getOrThrow()
        // Read with AWT's stringFlavor to show the text really reached the system clipboard.
        assertEquals("hello", Toolkit.getDefaultToolkit().systemClipboard.getData(DataFlavor.stringFlavor))
        val content = clipboard.execute(ClipboardCommands.getContent, Unit).getOrThrow()!!
        assertEquals("hello", content.getForFormat(text))
        assertEquals("<b>hi</b>", content.getForFormat(html))
        assertEquals(fileList, content.getForFormat(files))
        assertEquals("own", content.getForFormat(custom))
        // A later setContent with only text replaces the whole earlier set, so html is no longer
        // supported.
        clipboard.execute(ClipboardCommands.setContent, arrayOf(ClipboardEntry(text, "only"))).getOrThrow()
        assertFalse(clipboard.execute(ClipboardCommands.getContent, Unit).getOrThrow()!!.isFormatSupported(html))
    }

    @Test
    @Order(14)
    fun `dock, screens and theme answer where the platform has no taskbar and no theme detection`() {
        // Where the platform has no taskbar, these values are only expected to read back as they
        // were set.
        onEdt {
            manager.set(WindowManagerPropertyKeys.dockBadge, Optional.of("3")).getOrThrow()
            manager.set(WindowManagerPropertyKeys.dockIconPath, Optional.of("/tmp/icon.png")).getOrThrow()
            manager.set(WindowManagerPropertyKeys.dockProgress, Optional.of(0.5)).getOrThrow()
        }
        assertEquals(Optional.of("3"), manager[WindowManagerPropertyKeys.dockBadge])
        assertEquals(Optional.of("/tmp/icon.png"), manager[WindowManagerPropertyKeys.dockIconPath])
        assertEquals(Optional.of(0.5), manager[WindowManagerPropertyKeys.dockProgress])

        val devices = GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices
        val screens = manager[WindowManagerPropertyKeys.screens]!!.toList()
        // Screens follow the AWT device order, matched by id string; the first also matches in
        // size and position.
        assertEquals(devices.map { it.iDstring }, screens.map { it[ScreenPropertyKeys.name] })
        val bounds = devices[0].defaultConfiguration.bounds
        assertEquals(Size(bounds.width.toFloat(), bounds.height.toFloat()), screens[0][ScreenPropertyKeys.size])
        assertEquals(Point(bounds.x.toFloat(), bounds.y.toFloat()), screens[0][ScreenPropertyKeys.position])

        // Without theme detection the manager reports a light theme and no sync support, yet still
        // accepts a listener and its removal.
        assertFalse(manager.execute(WindowManagerCommands.isDarkTheme, Unit).getOrThrow())
        assertFalse(manager.execute(WindowManagerCommands.isOsThemeSyncSupported, Unit).getOrThrow())
        assertTrue(manager.execute(WindowManagerCommands.setThemeListener) { }.isSuccess)
        assertTrue(manager.execute(WindowManagerCommands.removeThemeListeners, Unit).isSuccess)
    }

    @Test
    @Order(15)
    fun `the active text input gets the input method's text and tells it where the text is`() {
        val window = createWindow()
        val received = LinkedBlockingQueue<Event<*>>()
        var committedRange: LongRange? = null
        // A text input that queues each event it handles, records the range it is asked for
        // committed text, and answers (5, 6) for every text location request.
        val field = object : TextInputOperations, CommandExecutor<TextInputOperations> by FleetUtilCommandExecutor({
            implement(TextInputCommands.handleEvent) { event: Event<*> -> received += event }
            implement(TextInputCommands.getCommittedText) { (range, _): Pair<LongRange, Array<out java.text.AttributedCharacterIterator.Attribute>?> ->
                committedRange = range
                AttributedString("abc").iterator
            }
            implement(TextInputCommands.getTextLocation) { _: Long? -> Point(5f, 6f) }
        }) {}
        val layer = window.layer
        // The string paired with the input reads back from the property.
        onEdt { window.set(WindowPropertyKeys.activeTextInput, Optional.of("field" to field)).getOrThrow() }
        assertEquals("field", window[WindowPropertyKeys.activeTextInput]!!.get().first)
        onEdt {
            // Composed text "ab" with a committed character count of 1 splits into committed "a"
            // and uncommitted "b".
            layer.dispatchEvent(java.awt.event.InputMethodEvent(layer, java.awt.event.InputMethodEvent.INPUT_METHOD_TEXT_CHANGED,
                AttributedString("ab").iterator, 1, null, null))
        }
        assertEquals(ImeTextChanged("a", "b"), received.poll(10, TimeUnit.SECONDS)?.data)
        val location = onEdt { layer.inputMethodRequests!!.getTextLocation(null).location to layer.locationOnScreen }
        // The input's (5, 6) is offset by the layer's screen position: a layer at (100, 200)
        // reports (105, 206).
        assertEquals(java.awt.Point(location.second.x + 5, location.second.y + 6), location.first)
        // AWT asks with an exclusive end index of 3; the input receives the inclusive range 0..2.
        onEdt { layer.inputMethodRequests!!.getCommittedText(0, 3, null) }
        assertEquals(0L..2L, committedRange)
        // Clearing the active input removes the layer's input method requests.
        onEdt { window.set(WindowPropertyKeys.activeTextInput, Optional.empty()).getOrThrow() }
        assertNull(layer.inputMethodRequests)
        // A new input after a drop enables the canvas's input methods again.
        onEdt { window.set(WindowPropertyKeys.activeTextInput, Optional.of("other" to field)).getOrThrow() }
        // eventMask is private to Component, so reflection is needed to read the bit.
        val eventMask = Component::class.java.getDeclaredField("eventMask").apply { isAccessible = true }
        assertEquals(0x1000L, eventMask.getLong(layer.canvas) and 0x1000L) // AWTEvent.INPUT_METHODS_ENABLED_MASK
        onEdt { window.execute(WindowCommands.destroy, Unit).getOrThrow() }
    }

    /**
     * A fixed node: name, role and actions come from the constructor, selectableText is offered
     * only when text is given, and relativePosition answers (10, 20) with width 30 times scale and
     * height 40.
     */
    private class Node(
        override val id: Int,
        override val parent: AccessibilityNode?,
        name: String,
        role: AccessibilityNodeRole,
        actions: List<AccessibilityNode.Action> = emptyList(),
        text: AccessibilityNodeCapabilities.SelectableText? = null,
    ) : AccessibilityNode,
        PropertyHolder<AccessibilityNode> by FleetUtilPropertyHolder({
            implement(AccessibilityNodePropertyKeys.name) { name }
            implement(AccessibilityNodePropertyKeys.role) { role }
            implement(AccessibilityNodePropertyKeys.actions) { actions }
            if (text != null) implement(AccessibilityNodePropertyKeys.selectableText) { text }
        }),
        CommandExecutor<AccessibilityNode> by FleetUtilCommandExecutor({
            implement(AccessibilityNodeCommands.relativePosition) { scale: Double -> Rectangle(10f, 20f, 30f * scale.toFloat(), 40f) }
        }) {
        // Filled after construction, because each child needs the parent reference first.
        override val children = mutableListOf<AccessibilityNode>()
    }

    @Test
    @Order(16)
    fun `the accessibility root becomes the layer's javax accessibility tree`() {
        val window = createWindow()
        var pressed = false
        // Eleven characters with the caret at 3 and the inclusive selection 0..4; getAtOffset
        // echoes granularity and offset so the test sees what the adapter asked for.
        val text = object : AccessibilityNodeCapabilities.SelectableText {
            override val textLength = 11L
            override val caretPosition = 3L
            override val selectionRange = 0L..4L
            override val selectedText = "Hello"
            override fun getOffsetAtPoint(point: Point): Long? = null
            // Inclusive range: 0..4 gives "Hello".
            override fun getTextRange(range: LongRange) = "Hello world".substring(range.first.toInt(), range.last.toInt() + 1)
            override fun getAtOffset(offsetAndGranularity: Pair<Long, TextSegmentGranularity>) =
                "${offsetAndGranularity.second.identifier}@${offsetAndGranularity.first}"
            override fun getAfterOffset(offsetAndGranularity: Pair<Long, TextSegmentGranularity>) = ""
            override fun getBeforeOffset(offsetAndGranularity: Pair<Long, TextSegmentGranularity>) = ""
        }
        val root = Node(1, null, "root", AccessibilityNodeRoles.Panel)
        val button = Node(2, root, "OK", AccessibilityNodeRoles.PushButton,
            listOf(AccessibilityNode.Action("press") { pressed = true; AccessibilityNode.Action.Result.Performed }))
        val label = Node(3, root, "Hello world", AccessibilityNodeRoles.Label, text = text)
        root.children += listOf(button, label)
        onEdt { window.set(WindowPropertyKeys.accessibilityRoot, Optional.of<AccessibilityNode>(root)).getOrThrow() }

        // The tree is exposed through the canvas's AccessibleContext, which stands for the root
        // node.
        val context = window.layer.canvas.accessibleContext
        assertEquals("root", context.accessibleName)
        assertEquals(AccessibleRole.PANEL, context.accessibleRole)
        assertEquals(2, context.accessibleChildrenCount)
        val buttonContext = context.getAccessibleChild(0).accessibleContext
        assertEquals(AccessibleRole.PUSH_BUTTON, buttonContext.accessibleRole)
        // The action's name becomes its description, and performing action 0 runs the lambda that
        // sets pressed.
        assertEquals("press", buttonContext.accessibleAction.getAccessibleActionDescription(0))
        assertTrue(buttonContext.accessibleAction.doAccessibleAction(0) && pressed)
        // relativePosition is expected to be asked with scale 1, since width 30 times 1 gives the
        // 30 here.
        assertEquals(java.awt.Rectangle(10, 20, 30, 40), buttonContext.accessibleComponent.bounds)
        val labelContext = context.getAccessibleChild(1).accessibleContext
        assertEquals(1, labelContext.accessibleIndexInParent)
        assertEquals("root", labelContext.accessibleParent.accessibleContext.accessibleName)
        // A node without actions exposes no AccessibleAction.
        assertNull(labelContext.accessibleAction)
        val accessibleText = labelContext.accessibleText
        assertEquals(11, accessibleText.charCount)
        // WORD maps to the word granularity at offset 6, while LINE is expected to come back as
        // character granularity.
        assertEquals("word@6", accessibleText.getAtIndex(javax.accessibility.AccessibleText.WORD, 6))
        assertEquals("character@6", accessibleText.getAtIndex(javax.accessibility.AccessibleExtendedText.LINE, 6))
        // selectionEnd is exclusive: the inclusive range 0..4 ends at 5.
        assertEquals(5, accessibleText.selectionEnd)
        // getTextRange(0, 5) asks the node for 0..4 and gets "Hello"; the empty span 3..3 gives an
        // empty string.
        assertEquals("Hello", (accessibleText as javax.accessibility.AccessibleExtendedText).getTextRange(0, 5))
        assertEquals("", accessibleText.getTextRange(3, 3))
        onEdt { window.execute(WindowCommands.destroy, Unit).getOrThrow() }
    }

    @Test
    @Order(17)
    fun `a dropped file list becomes droppedFiles`() {
        val window = createWindow()
        val files = listOf(File("dropped.txt"))
        // Offers only a Java file list, holding one relative path.
        val transferable = object : Transferable {
            override fun getTransferDataFlavors() = arrayOf(DataFlavor.javaFileListFlavor)
            override fun isDataFlavorSupported(flavor: DataFlavor) = flavor == DataFlavor.javaFileListFlavor
            override fun getTransferData(flavor: DataFlavor) = files
        }
        val dropTarget = window.jFrame.dropTarget
        val completed = mutableListOf<Boolean>()
        // Calls the frame's drop target directly with an event whose transferable, acceptDrop and
        // dropComplete are overridden, so no drag session is needed and each dropComplete result
        // is recorded.
        fun drop(transferable: Transferable, action: Int) = onEdt {
            dropTarget.drop(object : DropTargetDropEvent(dropTarget.dropTargetContext, java.awt.Point(), action, action) {
                override fun getTransferable() = transferable
                override fun acceptDrop(dropAction: Int) {}
                override fun dropComplete(success: Boolean) { completed += success }
            })
        }
        events.clear()
        drop(transferable, DnDConstants.ACTION_COPY)
        // The relative file arrives as its absolute path.
        assertEquals(WindowEvent.DroppedFiles(window.windowId, listOf(File("dropped.txt").absolutePath)), awaitEvent(WindowEvent.DroppedFiles))
        // Text moved onto the window is not taken, so the source must not delete it.
        drop(java.awt.datatransfer.StringSelection("text"), DnDConstants.ACTION_MOVE)
        // The file drop completes with true and the text move with false.
        assertEquals(listOf(true, false), completed)
        onEdt { window.execute(WindowCommands.destroy, Unit).getOrThrow() }
    }

    @Test
    @Order(99)
    fun `stopping the application from an invokeLater action destroys the windows and ends the loop`() {
        // Here stopApplication runs from inside an action on the dispatch thread, not from the
        // test thread.
        val window = createWindow()
        manager.execute(WindowManagerCommands.invokeLater) {
            manager.execute(WindowManagerCommands.stopApplication, Unit).getOrThrow()
            // The action blocks for up to five seconds waiting on the loop thread, while the outer
            // join allows ten.
            loop.join(5000)
        }.getOrThrow()
        loop.join(10000)
        assertFalse(loop.isAlive)
        onEdt { } // the action has finished
        // No exception reached the default handler during any test, including this stop.
        assertEquals(emptyList(), uncaught)
        assertFalse(window.jFrame.isDisplayable)
        assertTrue(manager.windows.none())
    }
}
