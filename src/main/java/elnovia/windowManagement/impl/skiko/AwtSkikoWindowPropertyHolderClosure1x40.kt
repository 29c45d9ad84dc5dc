package elnovia.windowManagement.impl.skiko

/**
 * Visible means any frame cursor other than the empty one.
 */
internal class AwtSkikoWindowPropertyHolderClosure1x40(private val window: AwtSkikoWindow) : () -> Boolean {
  override fun invoke() = window.jFrame.cursor != emptyCursor
}
