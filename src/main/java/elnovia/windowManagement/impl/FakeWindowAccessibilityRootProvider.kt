/*
 * Reads the accessibility root stored on one FakeWindow, mapping null to an empty Optional.
 */
package elnovia.windowManagement.impl

import java.util.Optional

import elnovia.windowManagement.api.AccessibilityNode

class FakeWindowAccessibilityRootProvider(private val window: FakeWindow) : () -> Optional<AccessibilityNode> {
    override fun invoke(): Optional<AccessibilityNode> {
        return Optional.ofNullable(this.window.accessibilityRoot)
    }
}
