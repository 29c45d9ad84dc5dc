/*
 * Accepts a canvas drawing callback and never calls it, so nothing is painted.
 */
package elnovia.windowManagement.impl

import org.jetbrains.skia.Canvas

internal object FakeWindowPaintCommand : ((Canvas) -> Unit) -> Unit {
  override fun invoke(it: (Canvas) -> Unit) {}
}
