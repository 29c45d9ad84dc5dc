/*
 * Exposes clipboard entries as an AWT Transferable, keyed by each entry's data flavor.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException

import elnovia.windowManagement.api.ClipboardEntry

class TransferableImpl(entries: Array<out ClipboardEntry<*>>) : Transferable{
  /**
   * Each format must be a ClipboardFormatImpl or the cast throws; if two entries share a flavor,
   * the later one wins.
   */
  private val transferableMap = entries.associate {
    (it.clipboardFormat as ClipboardFormatImpl<*>).dataFlavor to it.obj
  }

  override fun getTransferDataFlavors(): Array<DataFlavor> {
      return transferableMap.keys.toTypedArray()
  }

  override fun isDataFlavorSupported(flavor: DataFlavor) = transferableMap.containsKey(flavor)

  /**
   * An unknown flavor throws instead of returning null.
   */
  override fun getTransferData(flavor: DataFlavor) =
    transferableMap[flavor] ?: throw UnsupportedFlavorException(flavor)
}
