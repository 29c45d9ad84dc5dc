/*
 * Reads the useModifiedKeyIdentifiers flag currently stored on AwtSkikoWindowManager.
 */
package elnovia.windowManagement.impl.skiko

internal object UseModifiedKeyIdentifiersProvider : () -> Boolean {
    override fun invoke(): Boolean = AwtSkikoWindowManager.useModifiedKeyIdentifiers
}
