/*
 * Accepts a pair of strings and, with an empty body, does nothing.
 */
package elnovia.windowManagement.impl.skiko

internal object ShowNotificationCommand : (Pair<String, String>) -> Unit {
    override fun invoke(p1: Pair<String, String>) {}
}
