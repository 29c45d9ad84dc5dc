/*
 * True when the manager's UI thread marker holds a value, which the event loop sets on start and
 * clears on exit.
 */
package elnovia.windowManagement.impl

internal object FakeIsDispatchThreadCommand : (Unit) -> Boolean {

    override fun invoke(it: Unit) = null != FakeWindowManager.uiThreadMarker.get()
}
