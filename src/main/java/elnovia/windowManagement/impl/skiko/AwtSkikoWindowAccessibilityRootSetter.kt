/*
 * Stores the given node as the window's accessibility root, and sets the root to null when the
 * Optional is empty. This mirrors the provider, which turns a null root back into an empty
 * Optional.
 */
package elnovia.windowManagement.impl.skiko

import java.util.Optional
import elnovia.windowManagement.api.AccessibilityNode

internal class AwtSkikoWindowAccessibilityRootSetter(private val window: AwtSkikoWindow) : (Optional<AccessibilityNode>) -> Unit {
  override fun invoke(it: Optional<AccessibilityNode>) {
    when {
      it.isPresent -> window.accessibilityRoot = it.get()
      else -> window.accessibilityRoot = null
    }
  }
}
