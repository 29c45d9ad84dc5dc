/*
 * Splits the layer's render info into lines, and splits each line at its colons into a trimmed key
 * and value.
 */
package elnovia.windowManagement.impl.skiko

internal class AwtSkikoWindowGetCurrentRenderInfoCommand(
  private val window: AwtSkikoWindow
) : (Unit) -> List<Pair<String, String>> {
  override fun invoke(it: Unit): List<Pair<String, String>> =
    buildList {
      for (line in window.layer.renderInfo.lines()) {
        // Empty pieces are dropped, so an empty line yields no pair. Only the first two pieces are
        // used, so "Device: a:b" gives the key Device with the value a.
        val keyVal = line.split(":")
          .filter { it != "" }

        val pair =
          keyVal.getOrNull(0)?.let { key ->
            key.trim() to (keyVal.getOrNull(1)?.trim() ?: "")
          }

        if (pair != null) {
          add(pair)
        }

      }
    }
}
