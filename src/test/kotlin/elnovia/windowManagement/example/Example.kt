/*
 * Drives the API from one event handler: the loop's start event queues window creation, redraw
 * events paint, and a close request or an Escape press stops the application, after which
 * runEventLoop returns and main prints its last line.
 */
package elnovia.windowManagement.example

import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.Size
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.api.letIfIs
import elnovia.windowManagement.extensions.EventLoopStarted
import elnovia.windowManagement.extensions.FleetUtilMutableBoundedOpenPropertyMap
import elnovia.windowManagement.extensions.Keys
import elnovia.windowManagement.extensions.WindowCommands
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.WindowManagerCommands
import elnovia.windowManagement.extensions.WindowPropertyKeys
import elnovia.windowManagement.impl.skiko.AwtSkikoWindowManager
import org.jetbrains.skia.Color
import org.jetbrains.skia.Paint
import org.jetbrains.skia.Rect

/**
 * Opens a window, paints an orange rectangle on a dark background and prints every event, until
 * the window is closed or Escape is pressed in it.
 */
fun main() {
    val manager = AwtSkikoWindowManager
    val properties = FleetUtilMutableBoundedOpenPropertyMap.empty<Window, Any>().apply {
        set(WindowPropertyKeys.title, "Example")
        set(WindowPropertyKeys.size, Size(640f, 480f))
    }
    // Assigned inside the invokeLater action and read by later events; until then it is null, so a
    // redraw that arrives first paints nothing.
    var window: Window? = null

    // getOrThrow turns a failed stop into an exception instead of silently ignoring it.
    fun stop() = manager.execute(WindowManagerCommands.stopApplication, Unit).getOrThrow()

    manager.execute(WindowManagerCommands.runEventLoop) { event: Event<*> ->
        println(event)
        // Comparing with true turns the result into a plain Boolean, whatever letIfIs returns for
        // other event kinds.
        val escapePressed = event.letIfIs(WindowEvent.KeyboardInput) {
            it.data.key == Keys.escape && it.data.state == ElementState.Pressed
        } == true
        when {
            // Creation is queued with invokeLater rather than done inside this handler call.
            event.isOfType(EventLoopStarted) -> manager.execute(WindowManagerCommands.invokeLater) {
                window = manager.execute(WindowManagerCommands.createWindow, properties).getOrThrow()
            }.getOrThrow()
            event.isOfType(WindowEvent.RedrawRequested) -> window?.execute(WindowCommands.paint) { canvas ->
                canvas.clear(Color.makeRGB(30, 30, 40))
                canvas.drawRect(Rect.makeXYWH(100f, 100f, 240f, 160f), Paint().apply { color = Color.makeRGB(240, 140, 40) })
            }
            event.isOfType(WindowEvent.CloseRequested) || escapePressed -> stop()
            else -> return@execute EventHandlerResult.NotHandled
        }
        EventHandlerResult.Handled
    }.getOrThrow()
    println("The event loop has ended.")
}
