/*
 * Runs the event loop on the calling thread: it installs the handler, watches every AWT event
 * through a global listener, turns each one into window-management events for the handler, and
 * blocks until the application is stopped. The manager's handler reference allows only one loop at
 * a time and is cleared on exit. The listener also tracks modifier state, invalidates cached
 * window properties on resize, move and similar events, consumes input the handler handled, and
 * beeps when the manager asks.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.EventQueue
import java.awt.Toolkit
import java.awt.event.AWTEventListener
import java.awt.event.InputEvent
import java.awt.event.InputMethodEvent
import java.awt.event.KeyEvent
import java.util.concurrent.CompletableFuture

import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.ModifiersState
import elnovia.windowManagement.api.letIfIs
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.WindowPropertyKeys
import elnovia.windowManagement.extensions.beep
import elnovia.windowManagement.extensions.eventLoopStarted
import elnovia.windowManagement.extensions.eventsCleared
import elnovia.windowManagement.extensions.focused
import elnovia.windowManagement.extensions.windowId

/**
 * Runs the event loop.
 *
 * We use an AWTEvent listener to capture all the window events instead of
 * using [EventQueue.push]. Events are observed and forwarded to the handler;
 * only events the handler reports as handled are consumed.
 *
 */
internal object RunEventLoopCommand : ((Event<*>) -> EventHandlerResult) -> Unit {

    /**
     * Returns only after the application stops; the handler is called from the listener on the
     * thread where AWT dispatches events.
     */
    override fun invoke(eventHandler: ((Event<*>) -> EventHandlerResult)) {
        // The atomic compare-and-set both installs the handler and detects a loop already running,
        // so two concurrent callers cannot both pass the check.
        if (!AwtSkikoWindowManager.eventHandlerReference.compareAndSet(null, eventHandler)) {
            throw IllegalArgumentException("Cannot have more than one event loop running at the same time")
        }

        // Each run gets a new future. The wait at the end returns once this future completes, and
        // InvokeLaterCommand checks it to stop emitting eventsCleared.
        AwtSkikoWindowManager
            .completeOnStopApplication = CompletableFuture<Unit>()

        // One value shared by the events of all windows and kept across listener calls.
        var latestModifiers = ModifiersState.NONE

        eventHandler(eventLoopStarted())
        AwtSkikoWindowManager.setMacOsHandlers()
        AwtSkikoWindowManager.addDisplayChangeListener()

        val awtEventListener = AWTEventListener { event ->

            if (event is KeyEvent) {
                // Report modifier changes before the key event itself is translated
                val component = event.component
                val frame = component.parentWindow()
                if (frame != null) {
                    val awtSkikoWindow = AwtSkikoWindowManager.getAwtSkikoWindow(frame)

                    if (awtSkikoWindow != null) {
                        // Reported only on change, so key events with the same held modifiers send
                        // a single modifiersChanged.
                        val newModifiers = decodeModifiers(event.modifiersEx)
                        if (latestModifiers != newModifiers) {
                            latestModifiers = newModifiers
                            eventHandler(WindowEvent.modifiersChanged(awtSkikoWindow.windowId, latestModifiers))
                        }
                    }
                }

                // Each key press resets the stored code point to null, so any value stored before
                // that press no longer applies.
                if (event.id == KeyEvent.KEY_PRESSED) {
                    AwtSkikoWindowManager.nextTypedCodePointToSkipBeepFor.set(null)
                }
            }

            // One AWT event may give any number of events, including none.
            val events = event.toWindowManagementEvents(
                useModifiedKeyIdentifiers = AwtSkikoWindowManager.useModifiedKeyIdentifiers
            )
            events.forEach { e: Event<*> ->
                e.letIfIs(WindowEvent.FocusChanged) {
                    // Losing focus resets the modifiers to none and reports it, so keys held when
                    // focus left are not taken as still held.
                    if (!it.focused) {
                        latestModifiers = ModifiersState.NONE
                        eventHandler(WindowEvent.modifiersChanged(it.windowId, latestModifiers))
                    }
                }

                // The whole batch invalidates properties before any of its events reaches the
                // handler in the map below.
                val awtSkikoWindow = AwtSkikoWindowManager.windowsById[e.windowId]
                if (awtSkikoWindow != null) {
                    when (e.identifier) {
                        WindowEvent.Resized.identifier -> {
                            awtSkikoWindow.invalidate(WindowPropertyKeys.size)
                            awtSkikoWindow.invalidate(WindowPropertyKeys.contentSize)
                            awtSkikoWindow.invalidate(WindowPropertyKeys.maximized)
                        }
                        WindowEvent.Moved.identifier -> {
                            awtSkikoWindow.invalidate(WindowPropertyKeys.position)
                            awtSkikoWindow.invalidate(WindowPropertyKeys.screenRelativeContentPosition)
                            awtSkikoWindow.invalidate(WindowPropertyKeys.maximized)
                        }
                        WindowEvent.FullScreenChanged.identifier -> {
                            awtSkikoWindow.invalidate(WindowPropertyKeys.fullScreen)
                        }
                        WindowEvent.ScaleFactorChanged.identifier -> {
                            awtSkikoWindow.invalidate(WindowPropertyKeys.devicePixelRatio)
                        }
                        WindowEvent.ThemeChanged.identifier -> {
                            awtSkikoWindow.invalidate(WindowPropertyKeys.theme)
                        }
                        WindowEvent.VisibilityChanged.identifier -> {
                            awtSkikoWindow.invalidate(WindowPropertyKeys.visible)
                        }
                    }
                }
            }

            if (events.isNotEmpty()) {
                // Every event is delivered even after one is handled, as map does not stop early.
                val results = events.map { event -> eventHandler(event) }

                if (results.any { it == EventHandlerResult.Handled }) {
                    // Keep Swing from processing an event that was already handled
                    if (event is InputEvent)
                        event.consume()

                    // InputMethodEvent does not extend InputEvent, so it needs its own check.
                    if (event is InputMethodEvent)
                        event.consume()
                }

                // This is asked only for AWT events that gave at least one event, and it is passed
                // the raw AWT event.
                if (AwtSkikoWindowManager.shouldBeepForEvent(event)) {
                    AwtSkikoWindowManager.beep()
                }
            }

        }
        // A mask of -1 has every bit set, so the listener sees every AWT event type.
        Toolkit.getDefaultToolkit().addAWTEventListener(awtEventListener, -1L)

        // Must not run on the AWT thread, where invokeAndWait throws; it waits until the handler
        // has received the first eventsCleared.
        EventQueue.invokeAndWait {
            eventHandler(eventsCleared())
        }

        AwtSkikoWindowManager.completeOnStopApplication.get() // wait for application to end
        // The listener is removed before the handler reference is cleared, so it stops before
        // another loop can install a handler.
        Toolkit.getDefaultToolkit().removeAWTEventListener(awtEventListener)

        // Clearing the reference lets a later call start a new loop.
        AwtSkikoWindowManager.eventHandlerReference.set(null)
    }
}
