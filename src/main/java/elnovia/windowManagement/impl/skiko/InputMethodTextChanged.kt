/*
 * Applies an input method event to text input: the event is decoded into zero or more items, each
 * passed to handleEvent in decoded order.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.event.InputMethodEvent

import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.extensions.handleEvent

internal class InputMethodTextChanged(private val event: InputMethodEvent) : (TextInputOperations) -> Unit {
  override fun invoke(textInputOperations: TextInputOperations) {
    SkiaLayerWrapper.logger.trace { "inputMethodTextChanged: event: ${event}" }

    decodeInputMethodEvent(event).forEach {
      textInputOperations.handleEvent(it)
    }
  }
}
