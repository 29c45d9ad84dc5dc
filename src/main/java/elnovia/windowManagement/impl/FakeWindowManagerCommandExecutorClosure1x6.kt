package elnovia.windowManagement.impl

internal object FakeWindowManagerCommandExecutorClosure1x6 : (Unit) -> Boolean {

    /**
     * True only on the thread running the loop, while that loop is active.
     */
    override fun invoke(it: Unit) = null != FakeWindowManager.uiThreadMarker.get()
}
