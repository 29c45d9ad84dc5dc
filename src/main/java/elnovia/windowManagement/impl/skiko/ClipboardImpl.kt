/*
 * Backs the Clipboard API with the AWT system clipboard. A property holder exposes fixed text,
 * HTML and file-list formats. A command executor writes entries, reads the current content and
 * creates custom MIME formats on demand. The interface methods at the bottom only forward to these
 * two holders: property calls go to propertyHolder and execute goes to commandExecutor.
 */
package elnovia.windowManagement.impl.skiko

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.util.concurrent.ConcurrentHashMap
import elnovia.windowManagement.api.Clipboard
import elnovia.windowManagement.api.ClipboardEntry
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.PropertyKey
import elnovia.windowManagement.extensions.ClipboardCommands
import elnovia.windowManagement.extensions.ClipboardPropertyKeys
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.implement

object ClipboardImpl: Clipboard {
  internal val logger: KLogger = KLoggers.logger(ClipboardImpl::class)

  /**
   * The !! makes initialising ClipboardImpl fail at once if the toolkit returns no system
   * clipboard.
   */
  private val clipboard = Toolkit.getDefaultToolkit().systemClipboard!!

  // One shared format instance per MIME type
  private val clipboardFormatsByMimeType = ConcurrentHashMap<String, ClipboardFormatImpl<Any>>()

  val propertyHolder = FleetUtilPropertyHolder<Clipboard> {
    implement(ClipboardPropertyKeys.textFormat) { ClipboardFormatImpl(DataFlavor.stringFlavor) }
    implement(ClipboardPropertyKeys.htmlFormat) { ClipboardFormatImpl(DataFlavor.allHtmlFlavor) }
    implement(ClipboardPropertyKeys.filesFormat) { ClipboardFormatImpl(DataFlavor.javaFileListFlavor) }
  }

  val commandExecutor = FleetUtilCommandExecutor<Clipboard> {
    // All entries are wrapped in one transferable. No owner is passed, so nothing is told when
    // other content replaces them.
    implement(ClipboardCommands.setContent) { entries: Array<out ClipboardEntry<*>> ->
      clipboard.setContents(TransferableImpl(entries), null)
    }
    implement(ClipboardCommands.getContent) { _: Unit ->
      try {
        // Empty contents and any thrown failure both give null, so callers cannot tell them apart;
        // failures are only logged.
        clipboard.getContents(null)?.let { ClipboardContentImpl(it) }
      } catch (t: Throwable) {
        logger.warn(t) { "Can't retrieve clipboard content" }
        null
      }
    }
    implement(ClipboardCommands.getCustomFormat) { (mimeType: String, classLoader: ClassLoader?) ->
      clipboardFormatsByMimeType.computeIfAbsent(mimeType) {
        ClipboardFormatImpl(DataFlavor(mimeType, null, classLoader ?: this::class.java.classLoader))
      }
    }
  }

  override fun <ValueType> subscribeToProperty(
    propertyKey: PropertyKey<ValueType, Clipboard>,
    handleUpdatedValue: (ValueType) -> Unit,
  ): Pair<ValueType, PropertyHolder.Subscription>? = propertyHolder.subscribeToProperty(propertyKey, handleUpdatedValue)

  override fun <ValueType> get(propertyKey: PropertyKey<ValueType, Clipboard>): ValueType? = propertyHolder.get(propertyKey)

  override fun <ValueType : Any> set(propertyKey: PropertyHolder.WritablePropertyKey<ValueType, Clipboard>, value: ValueType) = propertyHolder.set(propertyKey, value)

  override fun <ParameterType, ReturnType> execute(command: CommandExecutor.Command<ParameterType, ReturnType, Clipboard>, argument: ParameterType) = commandExecutor.execute(command, argument)
}
