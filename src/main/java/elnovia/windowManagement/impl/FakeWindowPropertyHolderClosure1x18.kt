package elnovia.windowManagement.impl

/**
 * Reports whether the window is marked as decorated.
 */
internal class FakeWindowPropertyHolderClosure1x18(private val window: FakeWindow) : () -> Boolean  {
    override fun invoke(): Boolean = window.decorated
}
