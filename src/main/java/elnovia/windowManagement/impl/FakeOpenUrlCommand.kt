/*
 * Accepts a URL and does nothing with it; nothing is opened.
 */
package elnovia.windowManagement.impl

internal object FakeOpenUrlCommand : (String) -> Unit {
  override fun invoke(it: String) {}
}
