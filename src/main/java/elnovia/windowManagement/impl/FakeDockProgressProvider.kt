/*
 * Reads the shared dock progress value, giving an empty Optional when none is set.
 */
package elnovia.windowManagement.impl

import java.util.Optional

internal object FakeDockProgressProvider : () -> Optional<Double> {
    override fun invoke(): Optional<Double> {
        return Optional.ofNullable(FakeWindowManager.dockProgress)
    }
}
