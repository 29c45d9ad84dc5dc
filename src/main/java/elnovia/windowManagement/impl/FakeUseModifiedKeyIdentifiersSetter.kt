/*
 * Stores the flag on the manager for the provider to read back.
 */
package elnovia.windowManagement.impl

internal object FakeUseModifiedKeyIdentifiersSetter : (Boolean) -> Unit {
    override fun invoke(useModified: Boolean) {
        FakeWindowManager.useModifiedKeyIdentifiers = useModified
    }
}
