/*
 * Answers each clipboard request by returning ClipboardImpl, with no per-call setup.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Clipboard

internal object ClipboardProvider : () -> Clipboard {
    override fun invoke(): Clipboard = ClipboardImpl
}
