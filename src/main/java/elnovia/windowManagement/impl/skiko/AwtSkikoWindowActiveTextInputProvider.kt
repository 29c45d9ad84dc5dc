/*
 * Asks the window's layer for its active text input, an id paired with its operations. The result
 * is empty when the layer reports none.
 */
package elnovia.windowManagement.impl.skiko

import java.util.Optional
import kotlin.Pair
import elnovia.windowManagement.api.TextInputOperations

internal class AwtSkikoWindowActiveTextInputProvider(private val window: AwtSkikoWindow) : () -> Optional<Pair<Any, TextInputOperations>> {
  override fun invoke() = Optional.ofNullable(window.layer.getActiveTextInput())
}
