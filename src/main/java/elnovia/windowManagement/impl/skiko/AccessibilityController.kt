/*
 * Hands out Accessible wrappers from a cache keyed by node id that callers share, and rebinds each
 * returned wrapper to this controller.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.Point
import java.util.concurrent.ConcurrentHashMap

import elnovia.windowManagement.api.AccessibilityNode

class AccessibilityController(val cache: ConcurrentHashMap<Int, Accessible>, val currentScreenLocation: () -> Point) {

  fun getAccessible(accessibilityNode: AccessibilityNode): Accessible? {
    // A node id maps to one cached wrapper, created on first lookup and reused afterwards.
    val acc = cache.getOrPut(accessibilityNode.id) {
      Accessible(accessibilityNode, this)
    }
    // A cached accessible may still point at another controller
    acc.controller = this
    return acc
  }
}
