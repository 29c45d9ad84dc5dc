/*
 * Accepts an about handler or null and ignores both.
 */
package elnovia.windowManagement.impl

internal object FakeSetAboutHandlerCommand : ((() -> Unit)?) -> Unit {
  override fun invoke(it: (() -> Unit)?) {}
}
