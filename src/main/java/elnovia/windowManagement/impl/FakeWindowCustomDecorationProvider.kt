/*
 * Returns the bound window's custom decoration, or an empty Optional when none is set.
 */
package elnovia.windowManagement.impl

import java.util.Optional

import elnovia.windowManagement.api.CustomDecoration

internal class FakeWindowCustomDecorationProvider(private val window: FakeWindow) : () -> Optional<CustomDecoration>  {
    override fun invoke(): Optional<CustomDecoration> =
        Optional.ofNullable(window.customDecoration)
}
