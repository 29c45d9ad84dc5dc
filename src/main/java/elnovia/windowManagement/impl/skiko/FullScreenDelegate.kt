/*
 * Tracks and drives a window's full-screen mode as a Boolean delegated property backed by a
 * four-phase state. Writes through setValue go to enterFullScreen or exitFullScreen. On macOS
 * these only request a native toggle, and the listener registered in init then moves the state. On
 * Windows and other platforms they put the frame into the screen device's full-screen slot
 * directly and set the state themselves. Every change goes through setState, and Entered keeps the
 * frame's earlier bounds, decoration and visibility so exit can restore them.
 */
package elnovia.windowManagement.impl.skiko

import com.apple.eawt.Application
import com.apple.eawt.FullScreenListener
import com.apple.eawt.FullScreenUtilities
import com.apple.eawt.event.FullScreenEvent
import fleet.util.Os
import javax.swing.JFrame
import javax.swing.SwingUtilities
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.WindowPropertyKeys

class FullScreenDelegate(val thisRef: AwtSkikoWindow) : ReadWriteProperty<AwtSkikoWindow, Boolean> {
  /**
   * Starts as NotEntered, and only setState changes it.
   */
  private var state: FullScreenState = FullScreenState.NotEntered

  init {
    if (Os.isMac()) {
      FullScreenUtilities.addFullScreenListenerTo(thisRef.jFrame, object : FullScreenListener {
        override fun windowEnteringFullScreen(e: FullScreenEvent?) {
          setState(FullScreenState.Entering)
        }

        override fun windowExitingFullScreen(e: FullScreenEvent?) {
          setState(FullScreenState.Exiting)
        }

        override fun windowEnteredFullScreen(e: FullScreenEvent?) {
          // On macOS this snapshot is taken after the native transition, but the macOS exit path
          // only toggles and never restores it.
          setState(FullScreenState.Entered(currentState(thisRef.jFrame)))
        }

        override fun windowExitedFullScreen(e: FullScreenEvent?) {
          setState(FullScreenState.NotEntered)
        }
      })
    }
  }

  /**
   * The field is written at once, so getValue and the guards in setValue see it immediately. The
   * invalidation and event run later on the Swing event thread, and stateAsBoolean is read when
   * they run, so two quick changes both report the later value.
   */
  private fun setState(value: FullScreenState) {
    state = value
    SwingUtilities.invokeLater {
      thisRef.invalidate(WindowPropertyKeys.fullScreen)
      thisRef.emitEvent(WindowEvent.fullScreenChanged(thisRef.windowId, stateAsBoolean()))
    }
  }

  /**
   * The window still shows full screen while exiting, so Exiting maps to true and Entering maps to
   * false.
   */
  private fun stateAsBoolean(): Boolean =
    state is FullScreenState.Entered || state == FullScreenState.Exiting

  override fun getValue(thisRef: AwtSkikoWindow, property: KProperty<*>): Boolean =
    stateAsBoolean()

  /**
   * For example, state Exiting with value true calls enterFullScreen, while state Entering with
   * value true does nothing.
   */
  override fun setValue(thisRef: AwtSkikoWindow, property: KProperty<*>, value: Boolean) {
    // Enter unless already entered or entering; exit unless already exited or exiting.
    if (state !is FullScreenState.Entered && state != FullScreenState.Entering && value) {
      enterFullScreen(thisRef)
    }
    if (state != FullScreenState.NotEntered && state != FullScreenState.Exiting && !value) {
      exitFullScreen(thisRef)
    }
  }

  private fun enterFullScreen(window: AwtSkikoWindow) {
    when {
      Os.isWindows() -> {
        // Taken before the frame is undecorated, so exit can put the decoration back.
        val previousJFrameState = currentState(window.jFrame)

        // AWT refuses a decoration change on a displayable frame, so the frame is disposed first;
        // an already undecorated frame skips the dispose.
        if (!window.jFrame.isUndecorated) {
          window.jFrame.dispose()
          window.jFrame.isUndecorated = true
        }

        // Set the jFrame's state to fullscreen
        val screen = window.jFrame.graphicsConfiguration.device
        window.jFrame.bounds = screen.defaultConfiguration.bounds
        screen.fullScreenWindow = window.jFrame
        // Shows the disposed frame again only if it was visible before, so a hidden frame stays
        // hidden.
        window.jFrame.isVisible = previousJFrameState.isVisible

        // Set the fullScreen state to Entered
        setState(FullScreenState.Entered(previousJFrameState))
      }
      Os.isMac() -> {
        // The state is not touched here; the listener moves it to Entering and then Entered.
        Application.getApplication().requestToggleFullScreen(window.jFrame)
      }
      else -> { // Other platforms
        // Store the jFrame state
        val previousJFrameState = currentState(window.jFrame)

        // Set the jFrame's state to fullscreen
        val screen = window.jFrame.graphicsConfiguration.device
        // Unlike Windows, the decoration is left as it is and the frame is not disposed.
        window.jFrame.bounds = screen.defaultConfiguration.bounds
        screen.fullScreenWindow = window.jFrame

        // Set the fullScreen state to Entered
        setState(FullScreenState.Entered(previousJFrameState))
      }
    }
  }

  private fun exitFullScreen(window: AwtSkikoWindow) {
    when {
      Os.isWindows() -> {
        // Restore the jFrame previous state
        val previousJFrameState = requireNotNull(state as? FullScreenState.Entered) {
          "Cannot exit full screen state with current state $state"
        }.previousJFrameState
        // Entry undecorated the frame only if it was decorated, so only then is a dispose needed
        // for restoreState to change the decoration back.
        if (!previousJFrameState.isUndecorated) {
          window.jFrame.dispose()
        }
        val screen = window.jFrame.graphicsConfiguration.device
        // Releases the device's full-screen window before the old bounds and visibility are
        // applied.
        screen.fullScreenWindow = null
        restoreState(window, previousJFrameState)

        // Set the fullScreen state to NotEntered
        setState(FullScreenState.NotEntered)
      }
      Os.isMac() -> {
        Application.getApplication().requestToggleFullScreen(window.jFrame)
      }
      else -> { // Other platforms
        // Restore the jFrame previous state
        val previousJFrameState = requireNotNull(state as? FullScreenState.Entered) {
          "Cannot exit full screen state with current state $state"
        }.previousJFrameState
        val screen = window.jFrame.graphicsConfiguration.device
        screen.fullScreenWindow = null
        restoreState(window, previousJFrameState)

        // Set the fullScreen state to NotEntered
        setState(FullScreenState.NotEntered)
      }
    }
  }
}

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
