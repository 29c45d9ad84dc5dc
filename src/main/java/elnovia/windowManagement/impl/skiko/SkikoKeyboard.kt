/*
 * Holds one shared logger named after this object.
 */
package elnovia.windowManagement.impl.skiko

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

internal object SkikoKeyboard {
  val log: KLogger = KLoggers.logger(SkikoKeyboard::class)
}
