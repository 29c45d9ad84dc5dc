package elnovia.windowManagement.impl.skiko

/**
 * Object containing custom methods defined in JBR.
 */
internal object JbrMethods {
  /**
   * Loads existing system shortcuts from the desktop environment (if it's supported).
   */
  val GET_SYSTEM_SHORTCUTS: JbrMethod? = JbrMethod.create("java.awt.desktop.SystemHotkey", "readSystemHotkeys")
}
