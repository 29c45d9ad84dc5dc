/*
 * Ignores its flag and always returns a fully transparent black color, with all four components
 * zero.
 */
package elnovia.windowManagement.impl

import org.jetbrains.skia.Color4f

internal object FakeGetCurrentActiveBorderColorCommand : (Boolean) -> Color4f {
  override fun invoke(it: Boolean): Color4f = Color4f(0f, 0f, 0f, 0f)
}
