/*
 * Declares the typed keys and commands through which windows, the window manager, screens,
 * clipboards, accessibility nodes and text fields are read, written and driven. A key is an object
 * instance named by a string. Holders and executors find keys by instance, so callers must use
 * these shared objects rather than new keys with the same names. Only the writable keys are
 * accepted by set and setAll; the others can be read and subscribed to but not written. Each
 * command fixes its parameter and return types, which execute checks at compile time.
 */
package elnovia.windowManagement.extensions

import java.io.File
import java.text.AttributedCharacterIterator
import java.text.AttributedCharacterIterator.Attribute
import java.util.Optional
import kotlinx.coroutines.Deferred
import elnovia.windowManagement.api.AccessibilityNode
import elnovia.windowManagement.api.ApplicationMenu
import elnovia.windowManagement.api.BoundedOpenPropertyMap
import elnovia.windowManagement.api.Callback
import elnovia.windowManagement.api.Clipboard
import elnovia.windowManagement.api.ClipboardContent
import elnovia.windowManagement.api.ClipboardEntry
import elnovia.windowManagement.api.ClipboardFormat
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.Cursor
import elnovia.windowManagement.api.CustomDecoration
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.PropertyKey
import elnovia.windowManagement.api.Rectangle
import elnovia.windowManagement.api.Screen
import elnovia.windowManagement.api.Size
import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.api.Theme
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.api.WindowManager
import org.jetbrains.skia.Canvas
import org.jetbrains.skia.Color4f
import org.jetbrains.skia.Image
import org.jetbrains.skia.Picture

/**
 * No equals override, so equality is identity; toString gives the name, which is what messages
 * such as "Property title is read-only" print.
 */
open class NamedPropertyKey<V, in T>(override val name: String) : PropertyKey<V, T> {
    override fun toString() = name
}

/**
 * Being a WritablePropertyKey is what lets set accept it and what the require in setAll checks.
 */
class NamedWritablePropertyKey<V, in T>(name: String) : NamedPropertyKey<V, T>(name), PropertyHolder.WritablePropertyKey<V, T>

/**
 * Compared by identity as well; its name appears in failures such as "Command paint is not
 * implemented".
 */
class NamedCommand<P, R, in T>(override val name: String) : CommandExecutor.Command<P, R, T> {
    override fun toString() = name
}

object WindowPropertyKeys {
    val title = NamedWritablePropertyKey<String, Window>("title")
    val size = NamedWritablePropertyKey<Size, Window>("size")
    val contentSize = NamedWritablePropertyKey<Size, Window>("contentSize")
    val resizable = NamedWritablePropertyKey<Boolean, Window>("resizable")
    val minimumSize = NamedWritablePropertyKey<Size, Window>("minimumSize")
    val maximumSize = NamedWritablePropertyKey<Size, Window>("maximumSize")
    val position = NamedWritablePropertyKey<Point, Window>("position")
    val fullScreen = NamedWritablePropertyKey<Boolean, Window>("fullScreen")
    val decorated = NamedWritablePropertyKey<Boolean, Window>("decorated")
    /**
     * Wrapped in Optional because set takes only non-null values, so Optional.empty() stands for
     * no custom decoration; the other Optional keys follow the same rule.
     */
    val customDecoration = NamedWritablePropertyKey<Optional<CustomDecoration>, Window>("customDecoration")
    val visible = NamedWritablePropertyKey<Boolean, Window>("visible")
    val cursorVisible = NamedWritablePropertyKey<Boolean, Window>("cursorVisible")
    val cursor = NamedWritablePropertyKey<Cursor, Window>("cursor")
    /**
     * An absent icon is written as Optional.empty(), since set rejects null.
     */
    val icon = NamedWritablePropertyKey<Optional<ByteArray>, Window>("icon")
    val backgroundColor = NamedWritablePropertyKey<Color4f, Window>("backgroundColor")
    val alwaysInFront = NamedWritablePropertyKey<Boolean, Window>("alwaysInFront")
    val maximized = NamedWritablePropertyKey<Boolean, Window>("maximized")
    val minimized = NamedWritablePropertyKey<Boolean, Window>("minimized")
    val theme = NamedWritablePropertyKey<Theme, Window>("theme")
    val activeTextInput = NamedWritablePropertyKey<Optional<Pair<Any, TextInputOperations>>, Window>("activeTextInput")
    val accessibilityRoot = NamedWritablePropertyKey<Optional<AccessibilityNode>, Window>("accessibilityRoot")
    /**
     * The last three keys are read-only: they can be read and subscribed to, but not set.
     */
    val devicePixelRatio = NamedPropertyKey<Double, Window>("devicePixelRatio")
    val screenRelativeContentPosition = NamedPropertyKey<Point, Window>("screenRelativeContentPosition")
    val screen = NamedPropertyKey<Screen, Window>("screen")
}

/**
 * Keys of the window manager, through which screens, windows and the clipboard are reached.
 */
object WindowManagerPropertyKeys {
    val screens = NamedPropertyKey<Iterable<Screen>, WindowManager>("screens")
    /**
     * Read through WindowManager.windows in Helpers.kt, which throws when this key is not
     * implemented.
     */
    val windows = NamedPropertyKey<Iterable<Window>, WindowManager>("windows")
    val clipboard = NamedPropertyKey<Clipboard, WindowManager>("clipboard")
    val menu = NamedWritablePropertyKey<Optional<ApplicationMenu>, WindowManager>("menu")
    val dockIconPath = NamedWritablePropertyKey<Optional<String>, WindowManager>("dockIconPath")
    val dockBadge = NamedWritablePropertyKey<Optional<String>, WindowManager>("dockBadge")
    /**
     * WindowManager.dockProgress unwraps this Optional, giving null for Optional.empty().
     */
    val dockProgress = NamedWritablePropertyKey<Optional<Double>, WindowManager>("dockProgress")
    val useModifiedKeyIdentifiers = NamedWritablePropertyKey<Boolean, WindowManager>("useModifiedKeyIdentifiers")
    /**
     * The value is a predicate over a window event, stored and replaced like any other property
     * value.
     */
    val shouldBeepForUnhandledEvent =
        NamedWritablePropertyKey<(Event<out WindowEvent>) -> Boolean, WindowManager>("shouldBeepForUnhandledEvent")
}

/**
 * Every screen key is read-only.
 */
object ScreenPropertyKeys {
    val name = NamedPropertyKey<String, Screen>("name")
    val size = NamedPropertyKey<Size, Screen>("size")
    val position = NamedPropertyKey<Point, Screen>("position")
    val refreshRate = NamedPropertyKey<Int, Screen>("refreshRate")
}

/**
 * These formats are read from the clipboard, not constructed, and then passed to ClipboardEntry,
 * getForFormat and isFormatSupported; the type argument fixes the value type, String for text and
 * HTML and List<File> for files.
 */
object ClipboardPropertyKeys {
    val textFormat = NamedPropertyKey<ClipboardFormat<String>, Clipboard>("textFormat")
    val htmlFormat = NamedPropertyKey<ClipboardFormat<String>, Clipboard>("htmlFormat")
    val filesFormat = NamedPropertyKey<ClipboardFormat<List<File>>, Clipboard>("filesFormat")
}

/**
 * Read through the nullable AccessibilityNode getters in Helpers.kt.
 */
object AccessibilityNodePropertyKeys {
    val name = NamedPropertyKey<String, AccessibilityNode>("name")
    val description = NamedPropertyKey<String, AccessibilityNode>("description")
    val role = NamedPropertyKey<AccessibilityNodeRole, AccessibilityNode>("role")
    val focused = NamedPropertyKey<Boolean, AccessibilityNode>("focused")
    val actions = NamedPropertyKey<List<AccessibilityNode.Action>, AccessibilityNode>("actions")
    /**
     * The value is the capability object itself, whose methods answer the text queries.
     */
    val selectableText = NamedPropertyKey<AccessibilityNodeCapabilities.SelectableText, AccessibilityNode>("selectableText")
}

/**
 * Commands of one window; Unit parameters are passed as Unit, as in
 * execute(WindowCommands.destroy, Unit).
 */
object WindowCommands {
    /**
     * The argument is a drawing lambda that receives a Skia Canvas.
     */
    val paint = NamedCommand<(Canvas) -> Unit, Unit, Window>("paint")
    val requestRedraw = NamedCommand<Unit, Unit, Window>("requestRedraw")
    val close = NamedCommand<Unit, Unit, Window>("close")
    val destroy = NamedCommand<Unit, Unit, Window>("destroy")
    val requestFocus = NamedCommand<Unit, Unit, Window>("requestFocus")
    val toFront = NamedCommand<Unit, Unit, Window>("toFront")
    /**
     * Both capture commands have nullable results, so callers handle null as well as a failed
     * Result.
     */
    val captureScreenshot = NamedCommand<Unit, Image?, Window>("captureScreenshot")
    val captureSkPicture = NamedCommand<Unit, Picture?, Window>("captureSkPicture")
    val getCurrentRenderInfo = NamedCommand<Unit, List<Pair<String, String>>, Window>("getCurrentRenderInfo")

    /**
     * ((allow files, allow folders), (initial folder, initial file name, filter of folder and file
     * name), (title, confirm label)) to the chosen path.
     */
    val showOpenDialog = NamedCommand<
        Triple<Pair<Boolean, Boolean>, Triple<String?, String?, ((String, String) -> Boolean)?>, Pair<String?, String?>>,
        Deferred<String?>, Window>("showOpenDialog")

    /** ((initial folder, initial file name, filter), (title, confirm label)) to the chosen path. */
    val showSaveDialog = NamedCommand<
        Pair<Triple<String?, String?, ((String, String) -> Boolean)?>, Pair<String?, String?>>,
        Deferred<String?>, Window>("showSaveDialog")
}

/**
 * Commands of the window manager, including window creation and running the event loop.
 */
object WindowManagerCommands {
    /**
     * The same map type that PropertyHolder.setAll applies in order; built with
     * FleetUtilMutableBoundedOpenPropertyMap.empty<Window, Any>() and filled with title, then
     * size, it keeps that order.
     */
    val createWindow = NamedCommand<BoundedOpenPropertyMap<Window, Any>, Window, WindowManager>("createWindow")
    /**
     * The handler receives each event and reports through EventHandlerResult whether it handled
     * it.
     */
    val runEventLoop = NamedCommand<(Event<*>) -> EventHandlerResult, Unit, WindowManager>("runEventLoop")
    val dispatchEvent = NamedCommand<Event<*>, Unit, WindowManager>("dispatchEvent")
    /**
     * The invokeLater wrapper in Helpers.kt passes its action here.
     */
    val invokeLater = NamedCommand<() -> Unit, Unit, WindowManager>("invokeLater")
    val invokeLaterAssert = NamedCommand<() -> Unit, Unit, WindowManager>("invokeLaterAssert")
    /**
     * The Boolean queries take Unit and answer through the Result.
     */
    val isDispatchThread = NamedCommand<Unit, Boolean, WindowManager>("isDispatchThread")
    val isDarkTheme = NamedCommand<Unit, Boolean, WindowManager>("isDarkTheme")
    val isOsThemeSyncSupported = NamedCommand<Unit, Boolean, WindowManager>("isOsThemeSyncSupported")
    val setThemeListener = NamedCommand<(Boolean) -> Unit, Unit, WindowManager>("setThemeListener")
    val removeThemeListeners = NamedCommand<Unit, Unit, WindowManager>("removeThemeListeners")
    val stopApplication = NamedCommand<Unit, Unit, WindowManager>("stopApplication")
    val beep = NamedCommand<Unit, Unit, WindowManager>("beep")
    /**
     * Returns the Callback that ClickableMenuItem entries carry; its cookie names the registration
     * and terminateLambda undoes it.
     */
    val registerMenuHandler = NamedCommand<() -> Unit, Callback, WindowManager>("registerMenuHandler")
    /**
     * The parameter type allows null.
     */
    val setAboutHandler = NamedCommand<(() -> Unit)?, Unit, WindowManager>("setAboutHandler")
    val setPreferencesHandler = NamedCommand<(() -> Unit)?, Unit, WindowManager>("setPreferencesHandler")
    val showNotification = NamedCommand<Pair<String, String>, Unit, WindowManager>("showNotification")
    val openUrl = NamedCommand<String, Unit, WindowManager>("openUrl")
    val showEmojiPopup = NamedCommand<Unit, Unit, WindowManager>("showEmojiPopup")
    val getCurrentActiveBorderColor = NamedCommand<Boolean, Color4f, WindowManager>("getCurrentActiveBorderColor")
}

/**
 * setContent takes an array of entries, each pairing a format with a value of that format's type,
 * such as ClipboardEntry(textFormat, "hello") with textFormat read from
 * ClipboardPropertyKeys.textFormat.
 */
object ClipboardCommands {
    val setContent = NamedCommand<Array<ClipboardEntry<*>>, Unit, Clipboard>("setContent")
    /**
     * The content may be null as well as failed.
     */
    val getContent = NamedCommand<Unit, ClipboardContent?, Clipboard>("getContent")
    /** (MIME type, class loader of its representation class) to a format. */
    val getCustomFormat = NamedCommand<Pair<String, ClassLoader?>, ClipboardFormat<Any>, Clipboard>("getCustomFormat")
}

/** What an input method asks of the text field that takes its text. */
object TextInputCommands {
    /**
     * Each command here has a throwing wrapper in Helpers.kt; a TextInputOperations implementation
     * answers them through execute.
     */
    val getLocationOffset = NamedCommand<Point, Long?, TextInputOperations>("getLocationOffset")
    val getInsertPositionOffset = NamedCommand<Unit, Long, TextInputOperations>("getInsertPositionOffset")
    /**
     * The parameter is (range, attributes), matching the Pair that the getCommittedText wrapper
     * builds.
     */
    val getCommittedText =
        NamedCommand<Pair<LongRange, Array<out Attribute>?>, AttributedCharacterIterator, TextInputOperations>("getCommittedText")
    val getCommittedTextLength = NamedCommand<Unit, Long, TextInputOperations>("getCommittedTextLength")
    val cancelLatestCommittedText =
        NamedCommand<Array<out Attribute>?, AttributedCharacterIterator?, TextInputOperations>("cancelLatestCommittedText")
    val getSelectedText = NamedCommand<Array<out Attribute>?, AttributedCharacterIterator?, TextInputOperations>("getSelectedText")
    /**
     * Takes a whole Event, such as one built by InputMethodEvent.textChanged.
     */
    val handleEvent = NamedCommand<Event<*>, Unit, TextInputOperations>("handleEvent")
    /**
     * The parameter type allows a null offset.
     */
    val getTextLocation = NamedCommand<Long?, Point, TextInputOperations>("getTextLocation")
}

/**
 * The relativePosition wrapper in Helpers.kt reads this through getOrNull.
 */
object AccessibilityNodeCommands {
    /** The node's bounds relative to the window, multiplied by the scale. */
    val relativePosition = NamedCommand<Double, Rectangle?, AccessibilityNode>("relativePosition")
}
