/*
 * Defines the event payloads handed to the event loop's handler and the factories that wrap them
 * in Event. Each payload is a data class whose companion object is its Kind. A factory passes the
 * companion as kind and a new instance as data, so the Event's identifier comes from that Kind.
 * Handlers test an Event with isOfType or letIfIs, which compare these identifier strings, and
 * then read the typed data or the extension properties at the end. Window events carry a windowId;
 * the request events and the loop events do not.
 */
package elnovia.windowManagement.extensions

import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.InputMethodEvent
import elnovia.windowManagement.api.Key
import elnovia.windowManagement.api.Kind
import elnovia.windowManagement.api.ModifiersState
import elnovia.windowManagement.api.MouseButton
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.Size

/**
 * The events of one window. Each kind is a data class whose companion object is its [Kind].
 */
interface WindowEvent {
    /**
     * Compared with Window.windowId to find the window concerned; the Event<*>.windowId extension
     * reads it.
     */
    val windowId: Long

    /**
     * Each companion's string is the identifier that isOfType matches; a handler writes
     * event.letIfIs(WindowEvent.CloseRequested) { ... } to receive the event typed.
     */
    data class CloseRequested(override val windowId: Long) : WindowEvent {
        companion object : Kind<CloseRequested>("closeRequested")
    }
    data class CursorEnteredWindow(override val windowId: Long) : WindowEvent {
        companion object : Kind<CursorEnteredWindow>("cursorEnteredWindow")
    }
    data class CursorLeftWindow(override val windowId: Long) : WindowEvent {
        companion object : Kind<CursorLeftWindow>("cursorLeftWindow")
    }
    data class CursorMoved(override val windowId: Long, val position: Point, val screenPosition: Point) : WindowEvent {
        companion object : Kind<CursorMoved>("cursorMoved")
    }
    data class DroppedFiles(override val windowId: Long, val files: List<String>) : WindowEvent {
        companion object : Kind<DroppedFiles>("droppedFiles")
    }
    data class FocusChanged(override val windowId: Long, val focused: Boolean) : WindowEvent {
        companion object : Kind<FocusChanged>("focusChanged")
    }
    data class FullScreenChanged(override val windowId: Long, val fullScreen: Boolean) : WindowEvent {
        companion object : Kind<FullScreenChanged>("fullScreenChanged")
    }
    data class KeyTyped(override val windowId: Long, val char: Char) : WindowEvent {
        companion object : Kind<KeyTyped>("keyTyped")
    }
    /**
     * utf16Code is nullable, so consumers must handle a key event without a character code.
     */
    data class KeyboardInput(override val windowId: Long, val key: Key, val state: ElementState, val utf16Code: Int?) : WindowEvent {
        companion object : Kind<KeyboardInput>("keyboardInput")
    }
    data class ModifiersChanged(override val windowId: Long, val modifiers: ModifiersState) : WindowEvent {
        companion object : Kind<ModifiersChanged>("modifiersChanged")
    }
    data class MouseInput(override val windowId: Long, val state: ElementState, val button: MouseButton) : WindowEvent {
        companion object : Kind<MouseInput>("mouseInput")
    }
    data class MouseWheelTurned(override val windowId: Long, val delta: Point) : WindowEvent {
        companion object : Kind<MouseWheelTurned>("mouseWheelTurned")
    }
    data class Moved(override val windowId: Long, val position: Point) : WindowEvent {
        companion object : Kind<Moved>("moved")
    }
    data class RedrawRequested(override val windowId: Long) : WindowEvent {
        companion object : Kind<RedrawRequested>("redrawRequested")
    }
    /**
     * Carries size, contentSize and maximized together, the same three values that Window.size,
     * Window.contentSize and Window.maximized read.
     */
    data class Resized(override val windowId: Long, val size: Size, val contentSize: Size, val maximized: Boolean) : WindowEvent {
        companion object : Kind<Resized>("resized")
    }
    data class ScaleFactorChanged(override val windowId: Long, val scaleFactor: Float, val size: Size) : WindowEvent {
        companion object : Kind<ScaleFactorChanged>("scaleFactorChanged")
    }
    data class ThemeChanged(override val windowId: Long) : WindowEvent {
        companion object : Kind<ThemeChanged>("themeChanged")
    }
    data class VisibilityChanged(override val windowId: Long, val visible: Boolean) : WindowEvent {
        companion object : Kind<VisibilityChanged>("visibilityChanged")
    }

    /**
     * Each factory pairs the companion Kind with a fresh payload, so moved(1, Point(10f,
     * 20f)).toString() gives "moved Moved(windowId=1, position=Point(x=10.0, y=20.0))".
     */
    companion object {
        fun closeRequested(windowId: Long) = Event(CloseRequested, CloseRequested(windowId))
        fun cursorEnteredWindow(windowId: Long) = Event(CursorEnteredWindow, CursorEnteredWindow(windowId))
        fun cursorLeftWindow(windowId: Long) = Event(CursorLeftWindow, CursorLeftWindow(windowId))
        fun cursorMoved(windowId: Long, position: Point, screenPosition: Point) =
            Event(CursorMoved, CursorMoved(windowId, position, screenPosition))
        fun droppedFiles(windowId: Long, files: List<String>) = Event(DroppedFiles, DroppedFiles(windowId, files))
        fun focusChanged(windowId: Long, focused: Boolean) = Event(FocusChanged, FocusChanged(windowId, focused))
        fun fullScreenChanged(windowId: Long, fullScreen: Boolean) = Event(FullScreenChanged, FullScreenChanged(windowId, fullScreen))
        fun keyTyped(windowId: Long, char: Char) = Event(KeyTyped, KeyTyped(windowId, char))
        fun keyboardInput(windowId: Long, key: Key, state: ElementState, utf16Code: Int?) =
            Event(KeyboardInput, KeyboardInput(windowId, key, state, utf16Code))
        fun modifiersChanged(windowId: Long, modifiers: ModifiersState) = Event(ModifiersChanged, ModifiersChanged(windowId, modifiers))
        fun mouseInput(windowId: Long, state: ElementState, button: MouseButton) = Event(MouseInput, MouseInput(windowId, state, button))
        fun mouseWheelTurned(windowId: Long, delta: Point) = Event(MouseWheelTurned, MouseWheelTurned(windowId, delta))
        fun moved(windowId: Long, position: Point) = Event(Moved, Moved(windowId, position))
        fun redrawRequested(windowId: Long) = Event(RedrawRequested, RedrawRequested(windowId))
        fun resized(windowId: Long, size: Size, contentSize: Size, maximized: Boolean) =
            Event(Resized, Resized(windowId, size, contentSize, maximized))
        fun scaleFactorChanged(windowId: Long, scaleFactor: Float, size: Size) =
            Event(ScaleFactorChanged, ScaleFactorChanged(windowId, scaleFactor, size))
        fun visibilityChanged(windowId: Long, visible: Boolean) = Event(VisibilityChanged, VisibilityChanged(windowId, visible))
    }
}

/** A lambda to run on the event loop's thread. */
data class UserEvent(override val windowId: Long, val lambda: () -> Unit) : WindowEvent {
    /**
     * Declared outside the interface but still a WindowEvent, so Event<*>.windowId works on it
     * too.
     */
    companion object : Kind<UserEvent>("userEvent")
}

/**
 * Not a WindowEvent and names no window, so Event<*>.windowId throws on it.
 */
data class OpenUrlsRequest(val urls: List<String>) {
    companion object : Kind<OpenUrlsRequest>("openUrlsRequest")
}

data class OpenFilesRequest(val files: List<String>) {
    companion object : Kind<OpenFilesRequest>("openFilesRequest")
}

/**
 * These kinds have no payload: their events carry Unit, so Event.toString prints only the
 * identifier, such as "eventsCleared".
 */
object EventLoopStarted : Kind<Unit>("eventLoopStarted")
object EventsCleared : Kind<Unit>("eventsCleared")
object DisplayConfigurationChanged : Kind<Unit>("displayConfigurationChanged")

fun eventLoopStarted() = Event(EventLoopStarted, Unit)
fun eventsCleared() = Event(EventsCleared, Unit)
fun displayConfigurationChanged() = Event(DisplayConfigurationChanged, Unit)
fun openUrlsRequest(urls: List<String>) = Event(OpenUrlsRequest, OpenUrlsRequest(urls))
fun openFilesRequest(files: List<String>) = Event(OpenFilesRequest, OpenFilesRequest(files))
/**
 * Builds the Event that a handler later unpacks with the lambda extension.
 */
fun userEvent(windowId: Long, lambda: () -> Unit) = Event(UserEvent, UserEvent(windowId, lambda))

/**
 * Usable only on an Event already narrowed to UserEvent, such as inside letIfIs(UserEvent).
 */
val Event<UserEvent>.lambda: () -> Unit get() = data.lambda
/**
 * Casts data to WindowEvent, so it throws ClassCastException for events such as openUrlsRequest or
 * eventLoopStarted.
 */
val Event<*>.windowId: Long get() = (data as WindowEvent).windowId
/**
 * Shortcut for a FocusChanged event that letIfIs has narrowed.
 */
val Event<WindowEvent.FocusChanged>.focused: Boolean get() = data.focused

/**
 * Its companion is its Kind, like the window payloads, but it is not a WindowEvent and carries no
 * windowId.
 */
data class ImeTextChanged(val committed: String, val uncommittedText: String) : InputMethodEvent {
    companion object : Kind<ImeTextChanged>("textChanged")
}

data class ImeCursorMoved(val startPosition: Long, val endPosition: Long?) : InputMethodEvent {
    companion object : Kind<ImeCursorMoved>("cursorMoved")
}

/**
 * Declared on the empty companion of InputMethodEvent, so callers write
 * InputMethodEvent.textChanged(committed, uncommitted).
 */
fun InputMethodEvent.Companion.textChanged(committed: String, uncommittedText: String) =
    Event(ImeTextChanged, ImeTextChanged(committed, uncommittedText))

/**
 * Same pattern as textChanged: InputMethodEvent.cursorMoved(start, end), where end may be null.
 */
fun InputMethodEvent.Companion.cursorMoved(startPosition: Long, endPosition: Long?) =
    Event(ImeCursorMoved, ImeCursorMoved(startPosition, endPosition))
