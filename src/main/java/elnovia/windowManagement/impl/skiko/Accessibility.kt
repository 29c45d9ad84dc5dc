/*
 * Prints an accessibility tree depth-first to standard output, one line per node, indented with
 * one tab per depth level.
 */
package elnovia.windowManagement.impl.skiko

import javax.accessibility.AccessibleComponent

fun javax.accessibility.Accessible.print(level: Int = 0) {
  val context = accessibleContext
  // Only this package's Accessible exposes a node id; other implementations print "unknown".
  val id = if (this is Accessible) accessibilityNode.id.toString() else "unknown"
  println(buildString {
    repeat(level) {
      append('\t')
    }
    context.apply {
      val name = accessibleName
      val description = accessibleDescription
      val role = getAccessibleRole()
      val bounds = (this as? AccessibleComponent)?.bounds
      append("ID: $id Name: $name Description: $description Role: $role Bounds: $bounds")
    }
  })
  repeat(context.accessibleChildrenCount) {
    context.getAccessibleChild(it).print(level + 1)
  }
}
