/*
 * Clipboard provider that hands back the one shared FakeClipboard object on each call.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.Clipboard

internal object FakeClipboardProvider : () -> Clipboard {
    override fun invoke(): Clipboard {
        return FakeClipboard
    }
}
