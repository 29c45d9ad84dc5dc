/*
 * Translates AWT input, window and component events into the window-management API's Event values
 * for the skiko window backend. Each decoder climbs from the event's component to its enclosing
 * JFrame and looks up the registered window through AwtSkikoWindowManager. It drops the event when
 * either step fails. toWindowManagementEvents picks a decoder by event type and wraps its nullable
 * result in a list of zero or one element. Input-method events are decoded separately into
 * ImeEvent values that carry no window id.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.AWTEvent
import java.awt.Component
import java.awt.event.ComponentEvent
import java.awt.event.InputMethodEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent
import javax.swing.JFrame
import elnovia.windowManagement.api.ElementState
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.MouseButton
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.InputMethodEvent as ImeEvent
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.contentSize
import elnovia.windowManagement.extensions.cursorMoved
import elnovia.windowManagement.extensions.maximized
import elnovia.windowManagement.extensions.position
import elnovia.windowManagement.extensions.size
import elnovia.windowManagement.extensions.textChanged

/**
 * Starts at the receiver itself, so a JFrame returns itself. Returns null as soon as a component
 * without a parent is reached before any JFrame.
 */
fun Component.parentWindow(): JFrame? {
    var next = this
    while (next !is JFrame) {
        next = next.parent ?: return null
    }

    return next
}


/**
 * Only AWT's three standard button constants get names. Any other number, including NOBUTTON (0),
 * becomes Other with the number narrowed to a byte.
 */
fun MouseEvent.mouseButton(): MouseButton {
    return when (this.button) {
        MouseEvent.BUTTON1 -> MouseButton.Left
        MouseEvent.BUTTON2 -> MouseButton.Middle
        MouseEvent.BUTTON3 -> MouseButton.Right
        else -> MouseButton.Other(this.button.toByte())
    }
}

private fun decodeMouseWheelEvent(event: MouseWheelEvent): Event<out WindowEvent>? {
    // Number of pixels produced by one scroll unit.
    val defaultPixelsPerScroll = 10f

    val window = event.component.parentWindow()?.let { AwtSkikoWindowManager.getAwtSkikoWindow(it) }
        ?: return null

    when (event.scrollType) {
        MouseWheelEvent.WHEEL_UNIT_SCROLL -> {
            // For example, scrollAmount 3 and preciseWheelRotation 1.0 give 3 * 1.0 * 10 = 30
            // pixels, so the delta is (0, -30), or (-30, 0) with Shift held. The sign is inverted
            // relative to the wheel rotation.
            val scrollInPixels = (event.scrollAmount * event.preciseWheelRotation).toFloat() * defaultPixelsPerScroll
            val delta =
                if (event.isShiftDown) {
                    Point(-scrollInPixels, 0f)
                } else {
                    Point(0f, -scrollInPixels)
                }

            return WindowEvent.mouseWheelTurned(window.windowId, delta)
        }
        else -> {
            // ignored block scrolls
        }
    }

    // Block scrolls and any other scroll type reach here and produce no event.
    return null
}

private fun decodeMouseEvent(event: MouseEvent): Event<out WindowEvent>? {
    // Events delivered to the frame itself are measured from its outer edge, so the insets are
    // subtracted. For example, point (100, 60) with insets left 8 and top 30 gives (92, 30).
    // Events from child components keep their own coordinates.
    val position =
        if (event.component is JFrame) {
            val point = event.point.toWindowManagementPoint()
            val insets = (event.component as JFrame).insets
            Point(point.x - insets.left, point.y - insets.top)
        } else {
            event.point.toWindowManagementPoint()
        }

    // The position is computed before this lookup, but the event is still discarded if no
    // registered window is found.
    val window = event.component.parentWindow()?.let { AwtSkikoWindowManager.getAwtSkikoWindow(it) }
        ?: return null

    return when (event.id) {
        MouseEvent.MOUSE_PRESSED -> WindowEvent.mouseInput(window.windowId, ElementState.Pressed, event.mouseButton())
        MouseEvent.MOUSE_RELEASED -> WindowEvent.mouseInput(window.windowId, ElementState.Released, event.mouseButton())
        // Drags and plain moves both report cursor motion, carrying the adjusted position and the
        // screen location.
        MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_MOVED ->
            WindowEvent.cursorMoved(window.windowId, position, event.locationOnScreen.toWindowManagementPoint())
        MouseEvent.MOUSE_ENTERED -> WindowEvent.cursorEnteredWindow(window.windowId)
        MouseEvent.MOUSE_EXITED -> WindowEvent.cursorLeftWindow(window.windowId)
        else -> null
    }
}

internal fun decodeKeyEvent(event: KeyEvent, useModifiedIdentifiers: Boolean): Event<out WindowEvent>? {
    // Matching events are swallowed entirely, before any character or window lookup.
    if (event.isModifierRefresher()) {
        return null
    }

    // CHAR_UNDEFINED marks a key with no character, which is passed on as a null code.
    val utf16Code = if (event.keyChar != KeyEvent.CHAR_UNDEFINED) {
        event.keyChar.code
    } else {
        null
    }

    return when (event.id) {
        KeyEvent.KEY_PRESSED -> {
            // Each branch does its own window lookup, so ids other than the three key kinds return
            // null without any lookup.
            val window = event.component.parentWindow()?.let { AwtSkikoWindowManager.getAwtSkikoWindow(it) }
                ?: return null

            WindowEvent.keyboardInput(
                window.windowId, event.toKey(useModifiedIdentifiers), ElementState.Pressed, utf16Code
            )
        }
        KeyEvent.KEY_RELEASED -> {
            val window = event.component.parentWindow()?.let { AwtSkikoWindowManager.getAwtSkikoWindow(it) }
                ?: return null

            WindowEvent.keyboardInput(
                window.windowId, event.toKey(useModifiedIdentifiers), ElementState.Released, utf16Code
            )
        }
        KeyEvent.KEY_TYPED -> {
            val window = event.component.parentWindow()?.let { AwtSkikoWindowManager.getAwtSkikoWindow(it) }
                ?: return null

            // Typed events carry the character itself and no key or element state.
            WindowEvent.keyTyped(window.windowId, event.keyChar)
        }

        else -> null
    }
}


/**
 * Returns an empty list for unhandled ids, so callers can append the result directly.
 */
internal fun decodeInputMethodEvent(event: InputMethodEvent): List<Event<out ImeEvent>> {
    return when (event.id) {
        InputMethodEvent.INPUT_METHOD_TEXT_CHANGED -> {
            val inputMethodEvents = mutableListOf<Event<ImeEvent>>()

            // Both strings come from the same text, split at committedCharacterCount. A null text
            // yields empty strings for both.
            inputMethodEvents.add(
                ImeEvent.textChanged(
                    committed = event.text?.toStringUntil(event.committedCharacterCount) ?: "",
                    uncommittedText = event.text?.toStringFrom(event.committedCharacterCount) ?: ""
                )
            )

            // TODO implement selected text somehow

            inputMethodEvents
        }
        InputMethodEvent.CARET_POSITION_CHANGED -> {
            val caret = event.caret
            // A null caret produces no events. The end position is null when the event has no
            // visible position.
            if (caret != null) {
                listOf(
                    ImeEvent.cursorMoved(
                        startPosition = caret.insertionIndex.toLong(),
                        endPosition = event.visiblePosition?.insertionIndex?.toLong()
                    )
                )
            } else {
                listOf()
            }

        }
        else -> emptyList()
    }
}

/**
 * Only closing and focus gain or loss are mapped. Every other window event id returns null.
 */
private fun decodeWindowEvent(event: java.awt.event.WindowEvent): Event<out WindowEvent>? {
    return when (event.id) {
        java.awt.event.WindowEvent.WINDOW_CLOSING -> {
            event.component.parentWindow()?.let { AwtSkikoWindowManager.getAwtSkikoWindow(it) }?.let { WindowEvent.closeRequested(it.windowId) }
        }
        java.awt.event.WindowEvent.WINDOW_GAINED_FOCUS -> {
            event.component.parentWindow()?.let { AwtSkikoWindowManager.getAwtSkikoWindow(it) }?.let { WindowEvent.focusChanged(it.windowId, true) }
        }
        java.awt.event.WindowEvent.WINDOW_LOST_FOCUS -> {
            event.component.parentWindow()?.let { AwtSkikoWindowManager.getAwtSkikoWindow(it) }?.let { WindowEvent.focusChanged(it.windowId, false) }
        }
        else -> null
    }
}

/**
 * Only events on the JFrame itself count; moves, resizes and visibility changes of child
 * components return null. Position, size, content size and maximized state are read from the
 * window at decode time, not from the event.
 */
private fun decodeComponentEvent(event: ComponentEvent): Event<out WindowEvent>? {
    return when (event.id) {
        ComponentEvent.COMPONENT_MOVED -> {
            if (event.component is JFrame) {
                event.component.parentWindow()?.let { AwtSkikoWindowManager.getAwtSkikoWindow(it) }?.let { WindowEvent.moved(it.windowId, it.position) }
            } else {
                null
            }
        }
        ComponentEvent.COMPONENT_RESIZED -> {
            if (event.component is JFrame) {
                event.component.parentWindow()?.let { AwtSkikoWindowManager.getAwtSkikoWindow(it) }?.let { WindowEvent.resized(it.windowId, it.size, it.contentSize, it.maximized) }
            } else {
                null
            }
        }
        ComponentEvent.COMPONENT_SHOWN -> {
            if (event.component is JFrame) {
                event.component.parentWindow()?.let { AwtSkikoWindowManager.getAwtSkikoWindow(it) }?.let { WindowEvent.visibilityChanged(it.windowId, true) }
            } else {
                null
            }
        }
        ComponentEvent.COMPONENT_HIDDEN -> {
            if (event.component is JFrame) {
                event.component.parentWindow()?.let { AwtSkikoWindowManager.getAwtSkikoWindow(it) }?.let { WindowEvent.visibilityChanged(it.windowId, false) }
            } else {
                null
            }
        }
        else -> null
    }
}

// todo use modified identifiers only for qualifiers keys
internal fun AWTEvent.toWindowManagementEvents(useModifiedKeyIdentifiers: Boolean): List<Event<out WindowEvent>> {
    // Branch order matters. MouseWheelEvent extends MouseEvent, and mouse, key and window events
    // all extend ComponentEvent. The specific types must precede the broader ones to reach their
    // own decoders.
    return when (this) {
        is MouseWheelEvent -> decodeMouseWheelEvent(this)?.let { listOf(it) } ?: emptyList()
        is MouseEvent -> decodeMouseEvent(this)?.let { listOf(it) } ?: emptyList()
        is KeyEvent -> decodeKeyEvent(this, useModifiedKeyIdentifiers)?.let { listOf(it) } ?: emptyList()
        is java.awt.event.WindowEvent -> decodeWindowEvent(this)?.let { listOf(it) } ?: emptyList()
        is ComponentEvent -> decodeComponentEvent(this)?.let { listOf(it) } ?: emptyList()
        else -> emptyList()
    }

}

/**
 * True only for events that carry no character, whose keyCode equals extendedKeyCode, and that
 * have either keyCode 0 at an unknown location or Caps Lock at the left location.
 */
fun KeyEvent.isModifierRefresher(): Boolean {
    return this.keyChar == KeyEvent.CHAR_UNDEFINED && this.keyCode == this.extendedKeyCode && ((this.keyCode == 0 && this.keyLocation == KeyEvent.KEY_LOCATION_UNKNOWN) || (this.keyCode == KeyEvent.VK_CAPS_LOCK && this.keyLocation == KeyEvent.KEY_LOCATION_LEFT))
}
