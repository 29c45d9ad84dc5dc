package elnovia.windowManagement.impl.skiko

import java.awt.Rectangle

/**
 * Used to store the original jFrame state in case of fullScreen
 */
internal data class JFrameState(val bounds: Rectangle, val isUndecorated: Boolean, val isVisible: Boolean)
