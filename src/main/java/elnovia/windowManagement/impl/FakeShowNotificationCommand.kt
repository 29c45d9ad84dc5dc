/*
 * Takes a pair of strings for a notification and displays nothing.
 */
package elnovia.windowManagement.impl

internal object FakeShowNotificationCommand : (Pair<String, String>) -> Unit {
  override fun invoke(it: Pair<String, String>) {}
}
