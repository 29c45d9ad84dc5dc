package elnovia.windowManagement.api

/**
 * A window's properties and commands are reached through typed keys rather than members.
 */
interface Window : PropertyHolder<Window>, CommandExecutor<Window> {
    val windowId: Long
}

interface WindowManager : PropertyHolder<WindowManager>, CommandExecutor<WindowManager>

interface Screen : PropertyHolder<Screen>, CommandExecutor<Screen>

interface Clipboard : PropertyHolder<Clipboard>, CommandExecutor<Clipboard>

/** The text field that takes input-method text; the caller implements its commands. */
interface TextInputOperations : CommandExecutor<TextInputOperations>

/** A node of the accessibility tree; the caller implements it. */
interface AccessibilityNode : PropertyHolder<AccessibilityNode>, CommandExecutor<AccessibilityNode> {
    val id: Int
    val parent: AccessibilityNode?
    val children: List<AccessibilityNode>

    /**
     * An action offered on the node; invocationBlock reports whether it was carried out.
     */
    class Action(val description: String, val invocationBlock: () -> Result) {
        enum class Result { Performed, NotPerformed }
    }
}

interface ClipboardFormat<T>

/**
 * Pairs a value with the format that types it, so obj always has the format's type T.
 */
data class ClipboardEntry<T>(val clipboardFormat: ClipboardFormat<T>, val obj: T)

/**
 * A caller can test a format with isFormatSupported before reading it, since getForFormat may give
 * null.
 */
interface ClipboardContent {
    fun <T> getForFormat(format: ClipboardFormat<T>): T?
    fun <T> isFormatSupported(format: ClipboardFormat<T>): Boolean
}
