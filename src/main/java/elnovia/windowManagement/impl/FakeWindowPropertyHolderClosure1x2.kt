package elnovia.windowManagement.impl

/**
 * Setter that writes straight to the window's title, with no validation.
 */
internal class FakeWindowPropertyHolderClosure1x2(private val window: FakeWindow) : (String) -> Unit {
    override fun invoke(it: String) {
        window.title = it
    }
}
