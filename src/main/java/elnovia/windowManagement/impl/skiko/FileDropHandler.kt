/*
 * Accepts drops on a window and, when a file list is offered, emits a dropped-files event with
 * that window's id and the files' absolute paths.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.datatransfer.DataFlavor
import java.awt.dnd.DropTargetAdapter
import java.awt.dnd.DropTargetDropEvent
import java.io.File

import elnovia.windowManagement.extensions.WindowEvent

class FileDropHandler(private val windowId: Long) : DropTargetAdapter() {
    override fun drop(event: DropTargetDropEvent) {
        event.acceptDrop(event.dropAction)
        val transferable = event.transferable
        if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            val transferData = transferable.getTransferData(DataFlavor.javaFileListFlavor)
            // The file-list flavour delivers a java.util.List of File, which this unchecked cast
            // relies on.
            val filesList = (transferData as List<File>).map { it.absolutePath }
            AwtSkikoWindowManager.emitEvent(WindowEvent.droppedFiles(windowId, filesList))
        }
        // Reported as failed when no file list was offered, so the source keeps its data.
        event.dropComplete(transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
    }
}
