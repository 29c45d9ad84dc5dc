/*
 * Registers macOS full-screen callbacks on an AWT window and forwards only the completed enter and
 * exit transitions. The entering and exiting notifications are ignored, and on other platforms
 * nothing is registered, so neither callback runs.
 */
package elnovia.windowManagement.impl.skiko

import com.apple.eawt.FullScreenListener
import com.apple.eawt.FullScreenUtilities
import com.apple.eawt.event.FullScreenEvent
import java.awt.Window
import elnovia.windowManagement.extensions.Platform

  fun onFullScreenChanged(window: Window, onEnter: () -> Unit, onLeave: () -> Unit) {
    if (Platform.isMac()) {
      FullScreenUtilities.addFullScreenListenerTo(window, object : FullScreenListener {
      override fun windowEnteringFullScreen(e: FullScreenEvent?) {
      }

      override fun windowExitingFullScreen(e: FullScreenEvent?) {
      }

      override fun windowEnteredFullScreen(e: FullScreenEvent?) {
        onEnter()
      }

      override fun windowExitedFullScreen(e: FullScreenEvent?) {
        onLeave()
      }
    })
    }
  }
