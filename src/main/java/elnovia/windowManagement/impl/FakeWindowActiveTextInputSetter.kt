/*
 * Sets or clears the bound window's active text input pair; an empty Optional stores null, so the
 * provider reports empty.
 */
package elnovia.windowManagement.impl

import java.util.Optional

import elnovia.windowManagement.api.TextInputOperations

class FakeWindowActiveTextInputSetter(private val window: FakeWindow) : (Optional<Pair<Any, TextInputOperations>>) -> Unit {
    override fun invoke(it: Optional<Pair<Any, TextInputOperations>>) {
        this.window.activeTextInput = if (it.isPresent) it.get() else null
    }
}
