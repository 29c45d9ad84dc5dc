// Stand-in for `fleet.preferences`, which no registry serves: test mode is on while the system
// property `elnovia.testMode` is "true".
package fleet.preferences

fun isFleetTestMode(): Boolean = System.getProperty("elnovia.testMode") == "true"
