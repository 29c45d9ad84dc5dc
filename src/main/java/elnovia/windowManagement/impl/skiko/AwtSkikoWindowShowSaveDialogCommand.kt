/*
 * Shows an AWT save dialog over the window's frame and returns the chosen path in an already
 * completed deferred. The pair holds start folder, file name and filter, then title and confirm
 * label; null entries keep the dialog's defaults.
 */
package elnovia.windowManagement.impl.skiko

import com.jetbrains.JBRFileDialog
import java.awt.FileDialog
import java.io.FilenameFilter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

internal class AwtSkikoWindowShowSaveDialogCommand(
  private val window: AwtSkikoWindow
) : (Pair<Triple<String?, String?, ((String, String) -> Boolean)?>, Pair<String?, String?>>) -> Deferred<String?> {
  override fun invoke(pair: Pair<Triple<String?, String?, ((String, String) -> Boolean)?>, Pair<String?, String?>>): Deferred<String?> {
    val fileConfiguration = pair.first
    val presentation = pair.second

    val (initialPath, initialFilename, fileFilter) = fileConfiguration
    val (title, confirmButtonLabel) = presentation

    val fileDialog =
      if (title != null) FileDialog(window.jFrame, title, FileDialog.SAVE)
      else FileDialog(window.jFrame, "", FileDialog.SAVE)
    if (fileFilter != null) {
      fileDialog.filenameFilter =
        FilenameFilter { file, based -> fileFilter(file.path, based) }
    }
    if (initialPath != null) {
      fileDialog.directory = initialPath
    }
    if (initialFilename != null) {
      fileDialog.file = initialFilename
    }
    JBRFileDialog.get(fileDialog)?.apply {
      // Always sets the same hint bit as the open dialog's file option, whatever the caller asked.
      hints = hints or 1
      if (confirmButtonLabel != null) {
        setLocalizationStrings(confirmButtonLabel, confirmButtonLabel)
      }
    }
    // Blocks until the user closes the modal dialog.
    fileDialog.isVisible = true
    return CompletableDeferred(fileDialog.files.singleOrNull()?.path)
  }
}
