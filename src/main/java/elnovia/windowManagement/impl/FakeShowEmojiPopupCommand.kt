/*
 * Emoji popup request that is accepted and does nothing.
 */
package elnovia.windowManagement.impl

internal object FakeShowEmojiPopupCommand : (Unit) -> Unit {
  override fun invoke(it: Unit) {}
}
