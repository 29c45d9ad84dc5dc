package elnovia.windowManagement.impl

// stub wm dont care for they events
internal object FakeIsDarkThemeCommand : (Unit) -> Boolean {

    /**
     * Always false; this stub never reports this state.
     */
    override fun invoke(it: Unit) = false
}
