/*
 * Exercises FakeWindowManager and FakeClipboard through the same command and property calls the
 * real manager takes: window creation and property maps, property subscriptions, the event loop's
 * ordering and thread rules, manager properties, and clipboard snapshots. The manager is a shared
 * object, so window ids and the loop's state carry over from test to test, which is why ids are
 * compared relatively.
 */
package elnovia.windowManagement.impl

import java.util.Optional
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue
import elnovia.windowManagement.api.ApplicationMenu
import elnovia.windowManagement.api.ClipboardEntry
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.Size
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.extensions.ClipboardCommands
import elnovia.windowManagement.extensions.ClipboardPropertyKeys
import elnovia.windowManagement.extensions.FleetUtilMutableBoundedOpenPropertyMap
import elnovia.windowManagement.extensions.WindowCommands
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.WindowManagerCommands
import elnovia.windowManagement.extensions.WindowManagerPropertyKeys
import elnovia.windowManagement.extensions.WindowPropertyKeys
import org.junit.jupiter.api.Test

class FakeWindowManagerTest {
    private val manager = FakeWindowManager

    /**
     * Builds a property map from the pairs and asks the manager to create a window from it,
     * returning the Result so a caller can check for failure.
     */
    private fun createWindow(vararg properties: Pair<elnovia.windowManagement.api.OpenKey<Window>, Any>) =
        manager.execute(WindowManagerCommands.createWindow, FleetUtilMutableBoundedOpenPropertyMap.empty<Window, Any>().apply {
            properties.forEach { (key, value) -> set(key, value) }
        })

    @Test
    fun `createWindow counts the ids up and applies the property map`() {
        val first = createWindow(WindowPropertyKeys.title to "fake", WindowPropertyKeys.size to Size(10f, 20f)).getOrThrow()
        val second = createWindow().getOrThrow()
        // The ids are compared relative to each other because the shared manager keeps counting
        // across tests.
        assertEquals(first.windowId + 1, second.windowId)
        assertEquals("fake", first[WindowPropertyKeys.title])
        // The size given at creation reads back as contentSize.
        assertEquals(Size(10f, 20f), first[WindowPropertyKeys.contentSize])
        // A map holding devicePixelRatio makes the whole createWindow call fail.
        assertTrue(createWindow(WindowPropertyKeys.devicePixelRatio to 2.0).isFailure)
    }

    @Test
    fun `window properties notify subscribers until they unsubscribe`() {
        val window = createWindow().getOrThrow()
        val titles = mutableListOf<String>()
        // subscribeToProperty returns the current value with a subscription, or null for a
        // property the fake does not supply, as the screenRelativeContentPosition check below
        // shows.
        val (current, subscription) = window.subscribeToProperty(WindowPropertyKeys.title) { titles += it }!!
        assertEquals("Fake Window", current)
        window.set(WindowPropertyKeys.title, "a").getOrThrow()
        // After unsubscribe the listener gets nothing more, yet the property keeps changing:
        // titles holds only "a" while the window reads "b".
        subscription.unsubscribe()
        window.set(WindowPropertyKeys.title, "b").getOrThrow()
        assertEquals(listOf("a"), titles)
        assertEquals("b", window[WindowPropertyKeys.title])
        assertNull(window[WindowPropertyKeys.screenRelativeContentPosition])
        assertNull(window.subscribeToProperty(WindowPropertyKeys.screenRelativeContentPosition) { })
        assertTrue(window.execute(WindowCommands.close, Unit).isSuccess)
        assertTrue(window.execute(WindowCommands.captureScreenshot, Unit).isFailure)
    }

    @Test
    fun `the event loop delivers each event with eventsCleared and runs invokeLater on its thread`() {
        // Before any loop runs, invokeLater, dispatchEvent and stopApplication all fail.
        assertTrue(manager.execute(WindowManagerCommands.invokeLater) { }.isFailure)
        assertTrue(manager.execute(WindowManagerCommands.dispatchEvent, WindowEvent.closeRequested(7)).isFailure)
        assertTrue(manager.execute(WindowManagerCommands.stopApplication, Unit).isFailure)
        val seen = LinkedBlockingQueue<String>()
        // runEventLoop blocks until the loop stops, so it gets its own thread; the handler records
        // each event identifier and reports NotHandled.
        val loop = thread {
            manager.execute(WindowManagerCommands.runEventLoop) { event -> seen += event.identifier; EventHandlerResult.NotHandled }.getOrThrow()
        }
        // Waiting for eventLoopStarted makes sure the loop runs before the commands below are
        // sent.
        assertEquals("eventLoopStarted", seen.poll(10, TimeUnit.SECONDS))
        assertTrue(manager.execute(WindowManagerCommands.runEventLoop) { EventHandlerResult.NotHandled }.isFailure)
        manager.execute(WindowManagerCommands.dispatchEvent, WindowEvent.closeRequested(7)).getOrThrow()
        // An action that throws does not end the loop; it is still followed by its userEvent and
        // eventsCleared in the expected list.
        manager.execute(WindowManagerCommands.invokeLater) { throw IllegalStateException("logged, not fatal") }.getOrThrow()
        manager.execute(WindowManagerCommands.invokeLaterAssert) {
            // Recorded from inside the action, so it tells whether actions run on the loop thread.
            seen += "onLoopThread=" + manager.execute(WindowManagerCommands.isDispatchThread, Unit).getOrThrow()
        }.getOrThrow()
        assertFalse(manager.execute(WindowManagerCommands.isDispatchThread, Unit).getOrThrow())
        manager.execute(WindowManagerCommands.stopApplication, Unit).getOrThrow()
        // A bounded join lets the isAlive check fail the test instead of hanging it if the loop
        // does not end.
        loop.join(10_000)
        assertFalse(loop.isAlive)
        // eventLoopStarted was already removed by poll, so the list starts with the dispatched
        // closeRequested; each event is followed by eventsCleared, and the second action's own
        // entry comes before its userEvent, so an action runs before its userEvent is delivered.
        assertEquals(
            listOf("closeRequested", "eventsCleared", "userEvent", "eventsCleared", "onLoopThread=true", "userEvent", "eventsCleared"),
            seen.toList()
        )
    }

    @Test
    fun `manager properties keep what is set, and an empty value clears them`() {
        val menu = ApplicationMenu(emptyList())
        // Checked later with assertSame, so the manager must hand back the very function object it
        // was given.
        val beepNever: (elnovia.windowManagement.api.Event<out WindowEvent>) -> Boolean = { false }
        manager.set(WindowManagerPropertyKeys.menu, Optional.of(menu)).getOrThrow()
        manager.set(WindowManagerPropertyKeys.dockIconPath, Optional.of("icon.png")).getOrThrow()
        manager.set(WindowManagerPropertyKeys.dockBadge, Optional.of("3")).getOrThrow()
        manager.set(WindowManagerPropertyKeys.dockProgress, Optional.of(0.5)).getOrThrow()
        manager.set(WindowManagerPropertyKeys.useModifiedKeyIdentifiers, true).getOrThrow()
        manager.set(WindowManagerPropertyKeys.shouldBeepForUnhandledEvent, beepNever).getOrThrow()
        assertEquals(Optional.of(menu), manager[WindowManagerPropertyKeys.menu])
        assertEquals(Optional.of("icon.png"), manager[WindowManagerPropertyKeys.dockIconPath])
        assertEquals(Optional.of("3"), manager[WindowManagerPropertyKeys.dockBadge])
        assertEquals(Optional.of(0.5), manager[WindowManagerPropertyKeys.dockProgress])
        assertEquals(true, manager[WindowManagerPropertyKeys.useModifiedKeyIdentifiers])
        assertSame(beepNever, manager[WindowManagerPropertyKeys.shouldBeepForUnhandledEvent])
        assertSame(FakeClipboard, manager[WindowManagerPropertyKeys.clipboard])
        // Setting Optional.empty() stores the empty value, so reading gives Optional.empty()
        // rather than the earlier "3".
        manager.set(WindowManagerPropertyKeys.dockBadge, Optional.empty()).getOrThrow()
        assertEquals(Optional.empty(), manager[WindowManagerPropertyKeys.dockBadge])
    }

    @Test
    fun `the fake clipboard keeps the last content, with formats equal by id`() {
        val text = FakeClipboard[ClipboardPropertyKeys.textFormat]!!
        assertEquals(text, FakeClipboard[ClipboardPropertyKeys.textFormat])
        val custom = FakeClipboard.execute(ClipboardCommands.getCustomFormat, "application/x-test" to null).getOrThrow()
        FakeClipboard.execute(ClipboardCommands.setContent, arrayOf(ClipboardEntry(text, "hello"), ClipboardEntry(custom, 42))).getOrThrow()
        // Taken before the second setContent; the assertions below show it still holds the first
        // entries, so getContent returns a snapshot, not a live view.
        val content = FakeClipboard.execute(ClipboardCommands.getContent, Unit).getOrThrow()!!
        FakeClipboard.execute(ClipboardCommands.setContent, arrayOf(ClipboardEntry(text, "later"))).getOrThrow()
        assertEquals("hello", content.getForFormat(text))
        // A freshly built FakeClipboardFormat with the same id finds the entry stored under
        // custom, so formats compare by id, not by identity.
        assertEquals(42, content.getForFormat(FakeClipboardFormat<Any>("application/x-test")))
        val later = FakeClipboard.execute(ClipboardCommands.getContent, Unit).getOrThrow()!!
        assertEquals("later", later.getForFormat(text))
        // The second setContent replaced all entries, so the custom format is gone.
        assertFalse(later.isFormatSupported(custom))
    }
}
