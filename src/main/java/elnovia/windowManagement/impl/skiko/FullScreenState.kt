/*
 * Four full-screen phases; only Entered carries data, the frame state to restore on exit.
 */
package elnovia.windowManagement.impl.skiko

internal sealed class FullScreenState {
  object NotEntered : FullScreenState()

  data class Entered(val previousJFrameState: JFrameState) : FullScreenState()

  object Entering : FullScreenState()

  object Exiting : FullScreenState()
}
