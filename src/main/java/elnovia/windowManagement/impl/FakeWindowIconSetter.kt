/*
 * Stores the icon array reference on the bound window; an empty Optional removes the icon.
 */
package elnovia.windowManagement.impl

import java.util.Optional

class FakeWindowIconSetter(private val window: FakeWindow) : (Optional<ByteArray>) -> Unit {
    override fun invoke(it: Optional<ByteArray>) {
        this.window.icon = if (it.isPresent) it.get() else null
    }
}
