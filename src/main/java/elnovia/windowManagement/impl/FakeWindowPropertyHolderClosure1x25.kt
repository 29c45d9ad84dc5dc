package elnovia.windowManagement.impl

/**
 * Reports whether the cursor is marked visible.
 */
internal class FakeWindowPropertyHolderClosure1x25(private val window: FakeWindow) : () -> Boolean {
    override fun invoke(): Boolean = window.cursorVisible
}
