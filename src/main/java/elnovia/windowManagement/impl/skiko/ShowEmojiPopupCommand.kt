/*
 * Calls Skiko's orderEmojiAndSymbolsPopup; the Unit argument carries nothing.
 */
package elnovia.windowManagement.impl.skiko

import org.jetbrains.skiko.orderEmojiAndSymbolsPopup

internal object ShowEmojiPopupCommand : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        orderEmojiAndSymbolsPopup()
    }
}
