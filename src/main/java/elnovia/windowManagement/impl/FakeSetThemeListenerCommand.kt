package elnovia.windowManagement.impl

// stub wm dont care for they events
internal object FakeSetThemeListenerCommand : ((Boolean) -> Unit) -> Unit {

    /**
     * The callback is never invoked.
     */
    override fun invoke(it: (Boolean) -> Unit) = Unit
}
