package elnovia.windowManagement.impl

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import fleet.util.logging.logger

/**
 * Created on first use, so loading this file does not build the logger.
 */
internal val logger: KLogger by lazy {
  KLoggers.logger("fleet.FakeWindowManager")
}
