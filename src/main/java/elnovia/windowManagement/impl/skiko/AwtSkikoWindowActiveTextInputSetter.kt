/*
 * Makes a present text-input pair the layer's active input, and makes the layer drop its active
 * input when the Optional is empty.
 */
package elnovia.windowManagement.impl.skiko

import java.util.Optional
import kotlin.Pair
import elnovia.windowManagement.api.TextInputOperations

internal class AwtSkikoWindowActiveTextInputSetter(private val window: AwtSkikoWindow) : (Optional<Pair<Any, TextInputOperations>>) -> Unit {
  override fun invoke(activeTextInput: Optional<Pair<Any, TextInputOperations>>) {
    when {
      // The pair is destructured into its id and its operations, which the layer receives as two
      // separate arguments.
      activeTextInput.isPresent -> activeTextInput.get().let { (textInputId, textInputOperations) -> window.layer.setActiveTextInput(textInputId, textInputOperations) }
      else -> window.layer.dropActiveTextInput()
    }
  }
}
