/*
 * Stores or clears the bound window's custom decoration; an empty Optional sets it to null.
 */
package elnovia.windowManagement.impl

import java.util.Optional

import elnovia.windowManagement.api.CustomDecoration

internal class FakeWindowCustomDecorationSetter(private val window: FakeWindow) : (Optional<CustomDecoration>) -> Unit  {
    override fun invoke(it: Optional<CustomDecoration>) {
        window.customDecoration = if (it.isPresent) it.get() else null
    }
}
