package elnovia.windowManagement.impl.skiko.themes

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.function.Consumer
import kotlin.concurrent.thread

internal object SystemInfoRt {
    private val osName = System.getProperty("os.name")
    /**
     * A part that is not a number reads as 0, so "10.14.6" gives [10, 14, 6].
     */
    private val version = System.getProperty("os.version").split('.').map { it.toIntOrNull() ?: 0 }
    /**
     * Missing parts default to 0, so "11" gives major 11 and minor 0.
     */
    private val major = version.getOrElse(0) { 0 }
    private val minor = version.getOrElse(1) { 0 }

    /**
     * Only the major number is checked here.
     */
    val isWin10OrNewer: Boolean = osName.startsWith("Windows") && major >= 10
    /**
     * Mojave is 10.14, so 10.14 and 11.0 pass and 10.13 does not.
     */
    val isMacOSMojaveOrNewer: Boolean = osName.startsWith("Mac") && (major > 10 || major == 10 && minor >= 14)
}

/**
 * Reads the OS setting with a command, and checks it again every few seconds on a daemon thread
 * to tell the listeners when it changes.
 */
internal open class PollingThemeDetector(private val command: List<String>, private val isDarkOutput: (String) -> Boolean) :
    OsThemeDetector() {
    private val listeners = CopyOnWriteArrayList<Consumer<Boolean>>()

    @Volatile
    private var dark = readIsDark()

    init {
        // A daemon thread never keeps the JVM alive, and the loop below has no exit of its own.
        thread(isDaemon = true, name = "OS theme detector") {
            while (true) {
                // The first check comes 3 seconds after construction, so a change shows up within
                // about 3 seconds plus the command's run time.
                Thread.sleep(TimeUnit.SECONDS.toMillis(3))
                val nowDark = readIsDark()
                if (nowDark != dark) {
                    // The flag is updated before the listeners run, so a listener calling isDark()
                    // sees the new value.
                    dark = nowDark
                    // Listeners run on this polling thread. CopyOnWriteArrayList lets them be
                    // added or cleared during the loop.
                    listeners.forEach { it.accept(nowDark) }
                }
            }
        }
    }

    private fun readIsDark(): Boolean =
        try {
            // Error output is merged into the same stream, so a command's error text is matched
            // too and reads as not dark.
            val process = ProcessBuilder(command).redirectErrorStream(true).start()
            // readText blocks until the command closes its output.
            isDarkOutput(process.inputStream.bufferedReader().readText())
        } catch (e: java.io.IOException) {
            // A command that cannot be started reports light.
            false
        }

    override fun isDark(): Boolean = dark
    override fun registerListener(darkThemeListener: Consumer<Boolean>) {
        listeners += darkThemeListener
    }
    override fun removeAllListeners() = listeners.clear()
}

/** Apps use the dark theme while the registry value AppsUseLightTheme is 0. */
internal class WindowsThemeDetector : PollingThemeDetector(
    listOf("reg", "query", "HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Themes\\Personalize", "/v", "AppsUseLightTheme"),
    { output -> Regex("AppsUseLightTheme\\s+REG_DWORD\\s+0x0\\b").containsMatchIn(output) }
)

/** The dark appearance is on while the global AppleInterfaceStyle is "Dark". */
internal class MacOSThemeDetector : PollingThemeDetector(
    listOf("defaults", "read", "-g", "AppleInterfaceStyle"),
    { output -> output.trim() == "Dark" }
)
