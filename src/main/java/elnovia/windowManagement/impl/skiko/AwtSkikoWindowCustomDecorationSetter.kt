/*
 * Applies or removes a custom title-bar decoration on the frame through the JetBrains Runtime. A
 * present decoration sets the title bar height and the hit-test areas, and an empty one sets both
 * to zero. Afterwards the enabled flag is switched only if it differs from whether a decoration
 * was given. When the runtime offers no support, nothing is applied and a warning is logged once.
 */
package elnovia.windowManagement.impl.skiko

import com.jetbrains.JBR
import fleet.util.Os
import java.util.Optional
import kotlin.math.roundToInt
import elnovia.windowManagement.api.CustomDecoration

internal class AwtSkikoWindowCustomDecorationSetter(private val window: AwtSkikoWindow) : (Optional<CustomDecoration>) -> Unit {
  override fun invoke(customDecoration: Optional<CustomDecoration>) {
    when (val decoration = JBR.getCustomWindowDecoration()) {
      // The customDecorationWarningLogged flag persists across calls, so this warning appears at
      // most once.
      null -> when (customDecorationWarningLogged) {
        true -> Unit
        false -> {
          AwtSkikoWindowManager.logger.warn { "Incompatible Java runtime for custom window decorations. Please make sure you are running a JetBrains Runtime (JBR) with at least version 17.0.3-b346" }
          customDecorationWarningLogged = true
        }
      }

      else -> {
        val shouldBeEnabled = customDecoration.isPresent
        when {
          shouldBeEnabled -> {
            val customDecoration = customDecoration.get()

            val integerHeight = when {
              // On Windows, a full-screen window gets a height of zero. Otherwise the height is
              // rounded and the frame's top inset is added, so 27.6 with an inset of 30 gives 58.
              Os.isWindows() && window.fullScreen -> 0
              else -> customDecoration.height.roundToInt() + window.jFrame.insets.top
            }
            // The height is written only when it differs from the runtime's current value.
            if (decoration.getCustomDecorationTitleBarHeight(window.jFrame) != integerHeight) {
              decoration.setCustomDecorationTitleBarHeight(window.jFrame, integerHeight)
            }

            // Each area is shifted by the frame's left and top insets into frame coordinates.
            // Equal rectangles collapse into one entry, and the type given last wins.
            decoration.setCustomDecorationHitTestSpots(
              window.jFrame,
              customDecoration.hitTestAreas.associate { (area, type) ->
                area.toAWTRectangle().also { it.translate(window.jFrame.insets.left, window.jFrame.insets.top) } to type.toJbrHitTestType()
              }.entries.toList()
            )
          }

          else -> {
            decoration.setCustomDecorationTitleBarHeight(window.jFrame, 0)
            decoration.setCustomDecorationHitTestSpots(window.jFrame, emptyList())
          }
        }
        // This check runs after the height and the spots are set, and the flag is written only
        // when its state changes.
        when (decoration.isCustomDecorationEnabled(window.jFrame) != shouldBeEnabled) {
          true -> decoration.setCustomDecorationEnabled(window.jFrame, shouldBeEnabled)
          false -> Unit
        }
      }
    }
  }
}
