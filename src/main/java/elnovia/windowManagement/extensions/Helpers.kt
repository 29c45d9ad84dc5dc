/*
 * Gives typed, short names to the property keys and commands of PropertyKeys.kt, with the fixed
 * identifier values and menu item types they carry. The Window and WindowManager getters read
 * through get and turn a missing key into an exception. The AccessibilityNode getters pass null
 * through instead. The command wrappers call execute and unwrap its Result, so most failures
 * surface as exceptions at the call site. Menu items pair a data class with its companion Kind
 * inside ApplicationMenuItem, and the extension properties at the end read that data once letIfIs
 * has narrowed the item's type.
 */
package elnovia.windowManagement.extensions

import java.text.AttributedCharacterIterator
import java.text.AttributedCharacterIterator.Attribute
import fleet.reporting.fus.api.FusApi
import elnovia.windowManagement.api.AccessibilityNode
import elnovia.windowManagement.api.ApplicationMenuItem
import elnovia.windowManagement.api.Callback
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.Cursor
import elnovia.windowManagement.api.CustomDecorationAreaType
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.Keystroke
import elnovia.windowManagement.api.Kind
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.Rectangle
import elnovia.windowManagement.api.Size
import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.api.Theme
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.api.WindowManager
import org.jetbrains.skiko.SkiaLayerAnalytics

typealias Platform = fleet.util.Os

/**
 * Cursor is a value class, so equality follows the identifier: Cursor("hand") equals Cursors.hand,
 * and any other string makes a cursor that these constants don't list.
 */
object Cursors {
    val default = Cursor("default")
    val text = Cursor("text")
    val hand = Cursor("hand")
    val crosshair = Cursor("crosshair")
    val wait = Cursor("wait")
    val move = Cursor("move")
}

/**
 * Values for WindowPropertyKeys.theme; like Cursor, they compare by their identifier string.
 */
object Themes {
    val light = Theme("light")
    val dark = Theme("dark")
}

/** The whole title bar of the given height is draggable. */
fun defaultCustomDecorationHitTestAreas(height: Float): List<Pair<Rectangle, CustomDecorationAreaType>> =
    listOf(Rectangle(0f, 0f, Float.MAX_VALUE, height) to CustomDecorationAreaType.DraggableArea)

/** Skia layer analytics of one window; it reports nothing. */
class SkiaFusAnalytics(val windowId: Long, val fusApi: FusApi?) : SkiaLayerAnalytics

/**
 * get gives null when the window doesn't implement the key, so the !! here throws
 * NullPointerException then; the same holds for the three getters below.
 */
val Window.position: Point get() = get(WindowPropertyKeys.position)!!
val Window.size: Size get() = get(WindowPropertyKeys.size)!!
val Window.contentSize: Size get() = get(WindowPropertyKeys.contentSize)!!
val Window.maximized: Boolean get() = get(WindowPropertyKeys.maximized)!!

/**
 * getOrThrow rethrows the failure that set or execute returned, so a read-only or unimplemented
 * key ends in an exception here and in destroy.
 */
fun Window.setVisible(visible: Boolean) = set(WindowPropertyKeys.visible, visible).getOrThrow()
fun Window.destroy() = execute(WindowCommands.destroy, Unit).getOrThrow()

/**
 * Same null-to-exception rule as the Window getters above.
 */
val WindowManager.windows: Iterable<Window> get() = get(WindowManagerPropertyKeys.windows)!!
/**
 * Gives null both when the key is not implemented and when the Optional is empty; Optional.of(0.5)
 * gives 0.5.
 */
val WindowManager.dockProgress: Double? get() = get(WindowManagerPropertyKeys.dockProgress)?.orElse(null)

fun WindowManager.beep() = execute(WindowManagerCommands.beep, Unit).getOrThrow()
/**
 * Hands action to the manager's invokeLater command; when and where it runs is up to that
 * implementation, and a failure of the command is thrown.
 */
fun invokeLater(windowManager: WindowManager, action: () -> Unit) =
    windowManager.execute(WindowManagerCommands.invokeLater, action).getOrThrow()

/**
 * Shared by the wrappers below, so every TextInputOperations call throws the command's failure
 * instead of returning a Result.
 */
private fun <P, R> TextInputOperations.perform(command: CommandExecutor.Command<P, R, TextInputOperations>, argument: P): R =
    execute(command, argument).getOrThrow()

fun TextInputOperations.getLocationOffset(point: Point): Long? = perform(TextInputCommands.getLocationOffset, point)
fun TextInputOperations.getInsertPositionOffset(): Long = perform(TextInputCommands.getInsertPositionOffset, Unit)
/**
 * Packs range and attributes into the single Pair argument that TextInputCommands.getCommittedText
 * takes; a null attribute array is passed on unchanged.
 */
fun TextInputOperations.getCommittedText(range: LongRange, attributes: Array<out Attribute>?): AttributedCharacterIterator =
    perform(TextInputCommands.getCommittedText, range to attributes)
fun TextInputOperations.getCommittedTextLength(): Long = perform(TextInputCommands.getCommittedTextLength, Unit)
fun TextInputOperations.cancelLatestCommittedText(attributes: Array<out Attribute>?): AttributedCharacterIterator? =
    perform(TextInputCommands.cancelLatestCommittedText, attributes)
fun TextInputOperations.getSelectedText(attributes: Array<out Attribute>?): AttributedCharacterIterator? =
    perform(TextInputCommands.getSelectedText, attributes)
fun TextInputOperations.handleEvent(event: Event<*>) = perform(TextInputCommands.handleEvent, event)
/**
 * Not an extension, unlike the other wrappers, but it goes through the same perform; a null offset
 * is passed on as is.
 */
fun getTextLocation(textInputOperations: TextInputOperations, offset: Long?): Point =
    textInputOperations.perform(TextInputCommands.getTextLocation, offset)

@JvmInline
value class AccessibilityNodeRole(val identifier: String)

object AccessibilityNodeRoles {
    val Label = AccessibilityNodeRole("label")
    val Panel = AccessibilityNodeRole("panel")
    val PushButton = AccessibilityNodeRole("pushButton")
}

/**
 * Passed with an offset as the Pair argument of getAtOffset, getAfterOffset and getBeforeOffset.
 */
@JvmInline
value class TextSegmentGranularity(val identifier: String)

object TextSegmentGranularities {
    val character = TextSegmentGranularity("character")
    val word = TextSegmentGranularity("word")
    val sentence = TextSegmentGranularity("sentence")
}

object AccessibilityNodeCapabilities {
    /** Text of a node that a screen reader can read and select in. Offsets count characters. */
    interface SelectableText {
        val textLength: Long
        val caretPosition: Long
        val selectionRange: LongRange
        val selectedText: String
        fun getOffsetAtPoint(point: Point): Long?
        fun getTextRange(range: LongRange): String
        /**
         * The argument pairs an offset with a granularity, such as (3L,
         * TextSegmentGranularities.word).
         */
        fun getAtOffset(offsetAndGranularity: Pair<Long, TextSegmentGranularity>): String
        fun getAfterOffset(offsetAndGranularity: Pair<Long, TextSegmentGranularity>): String
        fun getBeforeOffset(offsetAndGranularity: Pair<Long, TextSegmentGranularity>): String
    }
}

/**
 * These getters give null when the node doesn't implement the key, unlike the Window getters,
 * which throw.
 */
val AccessibilityNode.name: String? get() = get(AccessibilityNodePropertyKeys.name)
val AccessibilityNode.description: String? get() = get(AccessibilityNodePropertyKeys.description)
val AccessibilityNode.role: AccessibilityNodeRole? get() = get(AccessibilityNodePropertyKeys.role)
val AccessibilityNode.focused: Boolean? get() = get(AccessibilityNodePropertyKeys.focused)
val AccessibilityNode.actions: List<AccessibilityNode.Action>? get() = get(AccessibilityNodePropertyKeys.actions)
/**
 * Null here means the node offers no selectable-text capability.
 */
val AccessibilityNode.selectableText: AccessibilityNodeCapabilities.SelectableText?
    get() = get(AccessibilityNodePropertyKeys.selectableText)
/**
 * getOrNull folds a failed command and a null rectangle into the same null result.
 */
fun AccessibilityNode.relativePosition(scale: Double): Rectangle? =
    execute(AccessibilityNodeCommands.relativePosition, scale).getOrNull()

/**
 * Common to every menu item that shows a name: actions, toggles and submenus.
 */
interface NamedMenuItem {
    val name: String
}

/** A menu item that runs its callback when chosen. */
interface ClickableMenuItem : NamedMenuItem {
    val enabled: Boolean
    /**
     * Each Keystroke pairs a key with its modifiers; null is the default in both data classes
     * below.
     */
    val shortcut: List<Keystroke>?
    val callback: Callback
}

/**
 * Its companion is its Kind, so a menu entry is built as ApplicationMenuItem(ActionMenuItem,
 * ActionMenuItem(name, callback)).
 */
data class ActionMenuItem(
    override val name: String,
    override val callback: Callback,
    override val enabled: Boolean = true,
    override val shortcut: List<Keystroke>? = null,
) : ClickableMenuItem {
    companion object : Kind<ActionMenuItem>("actionMenuItem")
}

/**
 * Same pattern as ActionMenuItem, with selected holding the toggle's state.
 */
data class ToggleMenuItem(
    override val name: String,
    override val callback: Callback,
    val selected: Boolean,
    override val enabled: Boolean = true,
    override val shortcut: List<Keystroke>? = null,
) : ClickableMenuItem {
    companion object : Kind<ToggleMenuItem>("toggleMenuItem")
}

/**
 * Holds further ApplicationMenuItem entries, so menus can nest to any depth.
 */
data class SubmenuMenuItem(override val name: String, val items: List<ApplicationMenuItem<*>>) : NamedMenuItem {
    companion object : Kind<SubmenuMenuItem>("submenuMenuItem")
}

/**
 * The object is both its own Kind and its only data value, so a divider is
 * ApplicationMenuItem(DividerMenuItem, DividerMenuItem).
 */
object DividerMenuItem : Kind<DividerMenuItem>("dividerMenuItem")

/**
 * ApplicationMenuItem is covariant in T, so an item that letIfIs has narrowed to ActionMenuItem,
 * ToggleMenuItem or SubmenuMenuItem also matches these NamedMenuItem and ClickableMenuItem
 * receivers.
 */
val ApplicationMenuItem<NamedMenuItem>.name: String get() = data.name
val ApplicationMenuItem<ClickableMenuItem>.enabled: Boolean get() = data.enabled
val ApplicationMenuItem<ClickableMenuItem>.shortcut: List<Keystroke>? get() = data.shortcut
val ApplicationMenuItem<ClickableMenuItem>.callback: Callback get() = data.callback
val ApplicationMenuItem<ToggleMenuItem>.selected: Boolean get() = data.selected
val ApplicationMenuItem<SubmenuMenuItem>.items: List<ApplicationMenuItem<*>> get() = data.items
