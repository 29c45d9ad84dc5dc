/*
 * Reports the manager's useModifiedKeyIdentifiers flag as currently stored.
 */
package elnovia.windowManagement.impl

internal object FakeUseModifiedKeyIdentifiersProvider : () -> Boolean {
    override fun invoke(): Boolean {
        return FakeWindowManager.useModifiedKeyIdentifiers
    }
}
