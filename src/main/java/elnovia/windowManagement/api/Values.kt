package elnovia.windowManagement.api

/**
 * Sizes, points and rectangles are in Float. Rectangle below uses its top-left corner plus a size,
 * so its right edge is left + width.
 */
data class Size(val width: Float, val height: Float)

data class Point(val x: Float, val y: Float)

data class Rectangle(val left: Float, val top: Float, val width: Float, val height: Float)

/** Hit-test areas of a custom title bar; the order follows the runtime's hit-spot numbers 0..6. */
enum class CustomDecorationAreaType { NoHitSpot, OtherHitSpot, MinimizeButton, MaximizeButton, CloseButton, MenuBar, DraggableArea }

/**
 * The title bar's height and the areas inside it. defaultCustomDecorationHitTestAreas makes the
 * whole bar one draggable area.
 */
data class CustomDecoration(val height: Float, val hitTestAreas: List<Pair<Rectangle, CustomDecorationAreaType>>)

@JvmInline
value class Cursor(val identifier: String)

@JvmInline
value class Theme(val identifier: String)

/** A handler registered under a cookie; terminateLambda unregisters it. */
class Callback(val cookie: Long) {
    /**
     * Both start as no-ops, so running or terminating a Callback before they are assigned does
     * nothing.
     */
    var lambda: () -> Unit = {}
    var terminateLambda: () -> Unit = {}
}

/** A kind of event or menu item; its companion objects serve as the kind of a data class. */
open class Kind<T>(val identifier: String)

/**
 * Only the kind's identifier is kept, not the Kind object itself.
 */
class Event<out T>(kind: Kind<out T>, val data: T) {
    val identifier: String = kind.identifier

    /**
     * Compares identifiers rather than Kind instances, so two kinds that share an identifier match
     * each other.
     */
    fun isOfType(type: Kind<*>): Boolean = identifier == type.identifier

    /**
     * An event without data prints only its identifier, e.g. "eventsCleared". Any other prints the
     * data too, e.g. "focusChanged FocusChanged(windowId=1, focused=true)".
     */
    override fun toString() = if (data == Unit) identifier else "$identifier $data"
}

/** Runs block with this event typed as type, or gives null when the event is of another kind. */
@Suppress("UNCHECKED_CAST")
fun <T, R> Event<*>.letIfIs(type: Kind<T>, block: (Event<T>) -> R): R? =
    if (isOfType(type)) block(this as Event<T>) else null

enum class EventHandlerResult { Handled, NotHandled }

/**
 * Typed by kind in the same way as Event; letIfIs below picks the variant.
 */
class ApplicationMenuItem<out T>(kind: Kind<out T>, val data: T) {
    val identifier: String = kind.identifier
}

/**
 * The same identifier check as Event.letIfIs, applied to the item.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R> ApplicationMenuItem<*>.letIfIs(type: Kind<T>, block: (ApplicationMenuItem<T>) -> R): R? =
    if (identifier == type.identifier) block(this as ApplicationMenuItem<T>) else null

data class ApplicationMenu(val items: List<ApplicationMenuItem<*>>)

/** Events of input methods; their kinds and factories hang on the companion. */
interface InputMethodEvent {
    /**
     * This companion is empty so that textChanged and cursorMoved can be declared as extensions on
     * it.
     */
    companion object
}

enum class ElementState { Pressed, Released }

sealed class MouseButton {
    data object Left : MouseButton()
    data object Middle : MouseButton()
    data object Right : MouseButton()
    /**
     * Any button other than the three named ones, identified by its number.
     */
    data class Other(val button: Byte) : MouseButton()
}

@JvmInline
value class Key(val identifier: String)

@JvmInline
value class ModifierKey(val identifier: String) {
    /**
     * This companion is empty; it gives extensions something to attach to.
     */
    companion object
}

data class ModifiersState(val modifiers: Set<ModifierKey>) {
    infix fun has(modifierKey: ModifierKey): Boolean = modifierKey in modifiers

    companion object {
        /**
         * The state with no modifier held.
         */
        val NONE = ModifiersState(emptySet())
    }
}

data class Keystroke(val key: Key, val modifiersState: ModifiersState)
