/*
 * Creates a FakeWindow from the given properties, taking its id from the manager's shared counter.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.BoundedOpenPropertyMap
import elnovia.windowManagement.api.Window

internal object FakeCreateWindowCommand : (BoundedOpenPropertyMap<Window, Any>) -> Window {
  /**
   * getAndIncrement yields the current value and then bumps it, so successive calls get
   * consecutive ids.
   */
  override fun invoke(properties: BoundedOpenPropertyMap<Window, Any>): Window =
    FakeWindow(FakeWindowManager.nextWindowId.getAndIncrement(), properties)
}
