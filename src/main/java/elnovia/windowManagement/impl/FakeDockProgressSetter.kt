/*
 * Stores the progress value on the manager; an empty Optional clears it back to null.
 */
package elnovia.windowManagement.impl

import java.util.Optional

internal object FakeDockProgressSetter : (Optional<Double>) -> Unit {
    override fun invoke(progress: Optional<Double>) {
        FakeWindowManager.dockProgress = if(progress.isPresent) progress.get() else null
    }
}
