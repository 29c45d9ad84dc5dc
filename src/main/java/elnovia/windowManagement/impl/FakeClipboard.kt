/*
 * Keeps an in-memory clipboard with no system clipboard behind it. The interface methods hand
 * property reads, writes and subscriptions to propertyHolder, and commands to commandExecutor. The
 * setContent command stores entries keyed by format. The getContent command wraps the current map
 * in a FakeClipboardContent. All formats are FakeClipboardFormat values that compare by their
 * string id.
 */
package elnovia.windowManagement.impl

import java.io.File
import kotlin.Pair
import kotlin.Result
import kotlin.collections.emptyMap
import elnovia.windowManagement.api.Clipboard
import elnovia.windowManagement.api.ClipboardEntry
import elnovia.windowManagement.api.ClipboardFormat
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.PropertyKey
import elnovia.windowManagement.extensions.ClipboardCommands
import elnovia.windowManagement.extensions.ClipboardPropertyKeys
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.implement

object FakeClipboard : Clipboard {
    override fun <ValueType> subscribeToProperty(
        propertyKey: PropertyKey<ValueType, Clipboard>,
        handleUpdatedValue: (ValueType) -> Unit
    ): Pair<ValueType, PropertyHolder.Subscription>? {
        return propertyHolder.subscribeToProperty(propertyKey, handleUpdatedValue)
    }

    override fun <ValueType> get(propertyKey: PropertyKey<ValueType, Clipboard>): ValueType? {
        return propertyHolder[propertyKey]
    }

    override fun <ValueType : Any> set(
        propertyKey: PropertyHolder.WritablePropertyKey<ValueType, Clipboard>,
        value: ValueType
    ): Result<Unit> {
        return propertyHolder.set(propertyKey, value)
    }

    override fun <ParameterType, ReturnType> execute(
        command: CommandExecutor.Command<ParameterType, ReturnType, Clipboard>,
        argument: ParameterType
    ): Result<ReturnType> {
        return commandExecutor.execute(command, argument)
    }

    /**
     * Only setContent changes this field, and it replaces the whole map rather than editing it, so
     * a content object returned earlier keeps its old entries. The map is empty until the first
     * setContent.
     */
    private var content: Map<ClipboardFormat<*>, ClipboardEntry<*>> = emptyMap()

    val commandExecutor = FleetUtilCommandExecutor<Clipboard> {
        // associateBy keeps the last entry for each format, so setting two text entries "a" then
        // "b" stores only "b". An empty array clears the clipboard.
        implement(ClipboardCommands.setContent) { entries: Array<ClipboardEntry<*>> ->
            content = entries.associateBy { it.clipboardFormat }
        }
        implement(ClipboardCommands.getContent) { FakeClipboardContent(content) }
        // The class loader is ignored; formats are identified by MIME type only.
        implement(ClipboardCommands.getCustomFormat) { (mimeType, _) ->
            FakeClipboardFormat<Any>(mimeType)
        }
    }

    val propertyHolder = FleetUtilPropertyHolder<Clipboard> {
        // getCustomFormat with MIME type "text" yields a format equal to this one, since the type
        // argument plays no part in equality.
        implement(ClipboardPropertyKeys.textFormat) { FakeClipboardFormat<String>("text") }
        implement(ClipboardPropertyKeys.htmlFormat) { FakeClipboardFormat<String>("html") }
        implement(ClipboardPropertyKeys.filesFormat) { FakeClipboardFormat<List<File>>("files") }
    }
}
