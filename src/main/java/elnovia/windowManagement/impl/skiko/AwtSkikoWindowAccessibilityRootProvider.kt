/*
 * Reports the window's accessibility root as an Optional. The Optional is empty when no root is
 * set, so callers never receive null.
 */
package elnovia.windowManagement.impl.skiko

import java.util.Optional
import elnovia.windowManagement.api.AccessibilityNode

internal class AwtSkikoWindowAccessibilityRootProvider(private val window: AwtSkikoWindow) : () -> Optional<AccessibilityNode> {
  override fun invoke(): Optional<AccessibilityNode> = Optional.ofNullable(window.accessibilityRoot)
}
