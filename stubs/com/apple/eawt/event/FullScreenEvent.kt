// Stand-in for macOS's `com.apple.eawt.event.FullScreenEvent` (see com/apple/eawt/Application.kt).
package com.apple.eawt.event

import java.awt.Window
import java.util.EventObject

class FullScreenEvent(window: Window) : EventObject(window)
