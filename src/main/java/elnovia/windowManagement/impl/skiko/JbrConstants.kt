package elnovia.windowManagement.impl.skiko

/**
 * Class containing java constants looked up with reflection.
 */
internal object JbrConstants {
  /**
   * Corresponds to a client property on JFrame used to change the window decoration theme.
   */
  val CLIENT_PROPERTY_WINDOW_APPEARANCE: Any? by lazy { jbrConstant("sun.lwawt.macosx.CPlatformWindow", "WINDOW_APPEARANCE") }
}
