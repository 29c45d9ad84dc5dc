/*
 * Adapts an AWT Transferable to ClipboardContent by mapping each ClipboardFormatImpl to its
 * DataFlavor. Both methods accept only ClipboardFormatImpl and throw IllegalArgumentException for
 * any other ClipboardFormat. getForFormat returns null when the flavor isn't offered.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.datatransfer.Transferable

import elnovia.windowManagement.api.ClipboardContent
import elnovia.windowManagement.api.ClipboardFormat

internal class ClipboardContentImpl(
    private val transferable: Transferable
) : ClipboardContent {
    override fun <T> getForFormat(format: ClipboardFormat<T>): T? =
        when (format) {
            is ClipboardFormatImpl ->
                if (transferable.isDataFlavorSupported(format.dataFlavor)) {
                    // T is erased at runtime, so this cast is unchecked; data that doesn't match T
                    // fails later, where the caller uses it.
                    @Suppress("UNCHECKED_CAST")
                    transferable.getTransferData(format.dataFlavor) as T
                } else {
                    null
                }
            else -> throw IllegalArgumentException("unexpected clipboard format: $format")
        }

    override fun <T> isFormatSupported(format: ClipboardFormat<T>): Boolean =
        when (format) {
            is ClipboardFormatImpl ->
                transferable.isDataFlavorSupported(format.dataFlavor)
            else -> throw IllegalArgumentException("unexpected clipboard format: $format")
        }
}
