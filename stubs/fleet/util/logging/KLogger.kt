// Stand-in for the logging library of the `fleet.util.logging` package, which no registry serves:
// the members this project calls, written over java.util.logging.
package fleet.util.logging

import java.util.logging.Level
import java.util.logging.Logger
import kotlin.reflect.KClass

class KLogger(private val logger: Logger) {
    val isDebugEnabled: Boolean get() = logger.isLoggable(Level.FINE)
    val isWarnEnabled: Boolean get() = logger.isLoggable(Level.WARNING)
    val isErrorEnabled: Boolean get() = logger.isLoggable(Level.SEVERE)

    fun trace(message: () -> Any?) = log(Level.FINER, null, message)
    fun debug(message: String) = log(Level.FINE, null) { message }
    fun debug(t: Throwable) = log(Level.FINE, t) { t.message }
    fun info(message: String) = log(Level.INFO, null) { message }
    fun info(t: Throwable) = log(Level.INFO, t) { t.message }
    fun warn(message: String) = log(Level.WARNING, null) { message }
    fun warn(t: Throwable?) = log(Level.WARNING, t) { t?.message }
    fun warn(t: Throwable?, message: String) = log(Level.WARNING, t) { message }
    fun warn(message: () -> Any?) = log(Level.WARNING, null, message)
    fun warn(t: Throwable?, message: () -> Any?) = log(Level.WARNING, t, message)
    fun error(t: Throwable?, message: String) = log(Level.SEVERE, t) { message }

    private fun log(level: Level, t: Throwable?, message: () -> Any?) {
        if (logger.isLoggable(level)) logger.logp(level, logger.name, null, message()?.toString(), t)
    }
}

object KLoggers {
    fun logger(name: String): KLogger = KLogger(Logger.getLogger(name))
    fun logger(owner: KClass<*>): KLogger = logger(owner.java.name)
}

inline fun <reified T : Any> logger(): KLogger = KLoggers.logger(T::class)
