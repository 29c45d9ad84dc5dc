package elnovia.windowManagement.impl

/**
 * Getter that reads the title live from the wrapped window on each call.
 */
internal class FakeWindowPropertyHolderClosure1x1(private val window: FakeWindow) : () -> String {
    override fun invoke(): String = window.title
}
