/*
 * Wraps the component's current text in an AccessibleText. The text is read fresh on each call,
 * and the result is null when the component has no text.
 */
package elnovia.windowManagement.impl.skiko

internal class AccessibleTextSupplier(
    private val accessibleComponent: Accessible.AccessibleComponent
) : () -> Accessible.AccessibleComponent.AccessibleText? {
    override fun invoke() =
        accessibleComponent.text?.let { accessibleComponent.AccessibleText(it) }
}
