/*
 * Shows an AWT open-file dialog over the window's frame, set up from nested tuples: which kinds
 * may be picked, then start folder, file name and filter, then title and confirm label. Null
 * entries keep the dialog's defaults, and extension options apply only where the runtime offers
 * them.
 */
package elnovia.windowManagement.impl.skiko

import com.jetbrains.JBRFileDialog
import java.awt.FileDialog
import java.io.FilenameFilter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

internal class AwtSkikoWindowShowOpenDialogCommand(
  private val window: AwtSkikoWindow
) : (Triple<Pair<Boolean, Boolean>, Triple<String?, String?, ((String, String) -> Boolean)?>, Pair<String?, String?>>) -> Deferred<String?> {
  override fun invoke(triple: Triple<Pair<Boolean, Boolean>, Triple<String?, String?, ((String, String) -> Boolean)?>, Pair<String?, String?>>): Deferred<String?> {
    val selectionConfiguration = triple.first
    val fileConfiguration = triple.second
    val presentation = triple.third

    val (allowFile, allowFolder) = selectionConfiguration
    val (initialPath, initialFilename, fileFilter) = fileConfiguration
    val (title, confirmButtonLabel) = presentation

    val fileDialog =
      if (title != null) FileDialog(window.jFrame, title)
      else FileDialog(window.jFrame)

    if (fileFilter != null) {
      // The filter is given the parent folder's path and the file name.
      fileDialog.filenameFilter = FilenameFilter { parentFolder, filename -> fileFilter(parentFolder.path, filename) }
    }
    if (initialPath != null) {
      fileDialog.directory = initialPath
    }
    if (initialFilename != null) {
      fileDialog.file = initialFilename
    }
    // Null when the runtime has no extension for this dialog, in which case the hints and label
    // are skipped.
    val jbrFileDialog = JBRFileDialog.get(fileDialog)
    jbrFileDialog?.apply {
      if (allowFile) {
        hints = hints or 1
      }
      if (allowFolder) {
        hints = hints or 2
      }
      if (confirmButtonLabel != null) {
        setLocalizationStrings(confirmButtonLabel, confirmButtonLabel)
      }
    }
    fileDialog.isVisible = true
    // Null if the dialog was cancelled or returned more than one file.
    return CompletableDeferred(fileDialog.files.singleOrNull()?.path)
  }
}
