/*
 * An empty destroy callback; invoking it has no effect.
 */
package elnovia.windowManagement.impl.skiko

internal object DoNothingOnDestroy : () -> Unit {
  override fun invoke() {}
}
