@file:JvmName("FullScreenDelegateKt")

package elnovia.windowManagement.impl.skiko

import javax.swing.JFrame

/**
 * Snapshot taken before the frame is changed, so that exit can restore it.
 */
internal fun currentState(jFrame: JFrame): JFrameState {
  return with(jFrame) {
    JFrameState(
      bounds = bounds,
      isUndecorated = isUndecorated,
      isVisible = isVisible
    )
  }
}

/**
 * Decoration is set first, while the frame may still be undisplayable; making it visible displays
 * it again.
 */
internal fun restoreState(window: AwtSkikoWindow, jFrameState: JFrameState) {
  with(window.jFrame) {
    isUndecorated = jFrameState.isUndecorated
    bounds = jFrameState.bounds
    isVisible = jFrameState.isVisible
  }
}
