package elnovia.windowManagement.impl

// stub wm dont care for they events
internal object FakeSetThemeListenerCommand : (Function1<Boolean, Unit>) -> Unit {

    /**
     * The callback is never invoked.
     */
    override fun invoke(it: Function1<Boolean, Unit>) = Unit
}
