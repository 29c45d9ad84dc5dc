// Stand-in for macOS's `com.apple.eawt` API, which only the macOS Java runtime carries: the calls are
// reached on macOS alone, so here they do nothing.
package com.apple.eawt

import com.apple.eawt.event.FullScreenEvent
import java.awt.Window

class Application private constructor() {
    fun requestForeground(allWindows: Boolean) {}
    /**
     * Does nothing here, unlike macOS, which toggles the window's full screen.
     */
    fun requestToggleFullScreen(window: Window) {}

    companion object {
        private val application = Application()
        @JvmStatic fun getApplication(): Application = application
    }
}

interface FullScreenListener {
    fun windowEnteringFullScreen(e: FullScreenEvent?)
    fun windowEnteredFullScreen(e: FullScreenEvent?)
    fun windowExitingFullScreen(e: FullScreenEvent?)
    fun windowExitedFullScreen(e: FullScreenEvent?)
}

object FullScreenUtilities {
    fun addFullScreenListenerTo(window: Window, listener: FullScreenListener) {}
}
