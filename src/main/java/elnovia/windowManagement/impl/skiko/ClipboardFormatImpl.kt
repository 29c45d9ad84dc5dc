/*
 * Ties a ClipboardFormat's type T to the AWT DataFlavor that reads it.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.datatransfer.DataFlavor

import elnovia.windowManagement.api.ClipboardFormat

internal class ClipboardFormatImpl<T>(
    val dataFlavor: DataFlavor
) : ClipboardFormat<T>
