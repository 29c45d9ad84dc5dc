// Stand-in for `fleet.util.Os`, which no registry serves: tells the platform from the `os.name` property.
package fleet.util

object Os {
    private val name = System.getProperty("os.name").lowercase()
    fun isMac(): Boolean = name.startsWith("mac")
    fun isWindows(): Boolean = name.startsWith("windows")
    fun isLinux(): Boolean = name.startsWith("linux")
}
