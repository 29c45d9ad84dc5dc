/*
 * Lists the manager's windows as the values of windowsById, in that map's iteration order.
 */
package elnovia.windowManagement.impl.skiko

import elnovia.windowManagement.api.Window

internal object WindowsProvider : () -> Iterable<Window> {
    override fun invoke(): Iterable<Window> {
        return AwtSkikoWindowManager.windowsById.values
    }
}
