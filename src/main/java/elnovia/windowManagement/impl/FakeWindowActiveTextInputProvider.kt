/*
 * Returns the bound window's active text input, an arbitrary key paired with its
 * TextInputOperations, or empty when none is set.
 */
package elnovia.windowManagement.impl

import java.util.Optional

import elnovia.windowManagement.api.TextInputOperations

class FakeWindowActiveTextInputProvider(private val window: FakeWindow) : () -> Optional<Pair<Any, TextInputOperations>> {
    override fun invoke(): Optional<Pair<Any, TextInputOperations>> {
        return Optional.ofNullable(this.window.activeTextInput)
    }
}
