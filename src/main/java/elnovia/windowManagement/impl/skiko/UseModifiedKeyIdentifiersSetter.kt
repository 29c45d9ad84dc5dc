/*
 * Stores the useModifiedKeyIdentifiers flag, which UseModifiedKeyIdentifiersProvider then returns.
 */
package elnovia.windowManagement.impl.skiko

internal object UseModifiedKeyIdentifiersSetter : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        AwtSkikoWindowManager.useModifiedKeyIdentifiers = it
    }
}
