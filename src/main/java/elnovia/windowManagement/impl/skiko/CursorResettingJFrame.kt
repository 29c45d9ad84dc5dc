package elnovia.windowManagement.impl.skiko

import javax.swing.JFrame

/**
 * This class is needed to reset Frame cursor when it is disposed.
 */
class CursorResettingJFrame : JFrame() {
  init {
    // Closing is left to window listeners instead of hiding the frame.
    defaultCloseOperation = DO_NOTHING_ON_CLOSE
  }

  /**
   * Overrides dispose, so every caller of dispose gets the cursor reset.
   */
  override fun dispose() {
    // The cursor is reset before disposal so it does not stay set.
    setCursor(null)
    super.dispose()
  }
}
