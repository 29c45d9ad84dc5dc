/*
 * Closes the event channel so the running loop drains what is queued and returns.
 */
package elnovia.windowManagement.impl

internal object FakeStopApplicationCommand : (Unit) -> Unit {
  override fun invoke(it: Unit) {
    // Fails fast when no loop has created the channel.
    val events = FakeWindowManager.events ?: throw RuntimeException("Event loop is not running")

    events.close()
  }
}
