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
 * Decoration is set first, and only when it changed: AWT refuses it on a displayable frame, and
 * only a frame disposed for the change is undisplayable here; making it visible displays it again.
 */
internal fun restoreState(window: AwtSkikoWindow, jFrameState: JFrameState) {
  with(window.jFrame) {
    if (isUndecorated != jFrameState.isUndecorated) isUndecorated = jFrameState.isUndecorated
    bounds = jFrameState.bounds
    isVisible = jFrameState.isVisible
  }
}
