package elnovia.windowManagement.impl

/**
 * Reports the stored visibility flag.
 */
internal class FakeWindowPropertyHolderClosure1x22(private val window: FakeWindow) : () -> Boolean {
    override fun invoke(): Boolean = window.visible
}
