/*
 * Format equality and hashing depend on the id alone, never on T.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.ClipboardFormat

data class FakeClipboardFormat<T>(private val id: String) : ClipboardFormat<T>
