/*
 * Stores or clears the accessibility root of the bound FakeWindow; an empty Optional sets it to
 * null.
 */
package elnovia.windowManagement.impl

import java.util.Optional

import elnovia.windowManagement.api.AccessibilityNode

class FakeWindowAccessibilityRootSetter(private val window: FakeWindow) : (Optional<AccessibilityNode>) -> Unit {
    override fun invoke(it: Optional<AccessibilityNode>) {
        this.window.accessibilityRoot = if (it.isPresent) it.get() else null
    }
}
