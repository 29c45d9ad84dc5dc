package elnovia.windowManagement.impl

// stub wm dont care for they events
internal object FakeWindowManagerCommandExecutorClosure1x8 : (Unit) -> Boolean {

    /**
     * Always false, whatever the window manager state.
     */
    override fun invoke(it: Unit) = false
}
