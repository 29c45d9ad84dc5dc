package elnovia.windowManagement.impl

// stub wm dont care for they events
internal object FakeIsOsThemeSyncSupportedCommand : (Unit) -> Boolean {

    /**
     * Always false, whatever the window manager state.
     */
    override fun invoke(it: Unit) = false
}
