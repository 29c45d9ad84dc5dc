/*
 * Read-only view over a map of clipboard entries, looked up by format equality.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.ClipboardContent
import elnovia.windowManagement.api.ClipboardEntry
import elnovia.windowManagement.api.ClipboardFormat

data class FakeClipboardContent(val content: Map<ClipboardFormat<*>, ClipboardEntry<*>>) : ClipboardContent {
    /**
     * Returns null for a missing format and for an entry whose obj is null alike.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> getForFormat(format: ClipboardFormat<T>): T? =
        content[format]?.obj as T?

    override fun <T> isFormatSupported(format: ClipboardFormat<T>): Boolean =
        content.containsKey(format)
}
