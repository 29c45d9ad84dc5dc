/*
 * Keeps a single process-wide window manager whose mutable fields hold the current screens,
 * windows, application menu, dock icon, badge and progress, plus an event channel and a window id
 * counter. Property reads, subscriptions and writes go to a FleetUtilPropertyHolder, and commands
 * go to a FleetUtilCommandExecutor, each built from an implementation table for WindowManager. A
 * lazily created logger sits at file level.
 */
package elnovia.windowManagement.impl

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import fleet.util.logging.logger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.channels.Channel

import elnovia.windowManagement.api.ApplicationMenu
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.PropertyKey
import elnovia.windowManagement.api.Screen
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.api.WindowManager
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.WindowEvent

object FakeWindowManager : WindowManager {
  val uiThreadMarker = ThreadLocal<Unit>()
  val currentDispatchThread = AtomicReference<Thread>(null)
  var screens = listOf<Screen>()
  var windows = listOf<Window>()
  var menu: ApplicationMenu? = null
  var dockIconPath: String? = null
  var dockBadge: String? = null
  var dockProgress: Double? = null
  var useModifiedKeyIdentifiers = false
  /**
   * Decides per unhandled window event whether a beep is wanted; it can be swapped at runtime, and
   * starts as FakeBeepForAnyUnhandledEvent.
   */
  var shouldBeepForUnhandledEvent: (Event<out WindowEvent>) -> Boolean = FakeBeepForAnyUnhandledEvent
  /**
   * Volatile so a channel set on one thread is visible to readers on others; null means no channel
   * has been set.
   */
  @Volatile internal var events: Channel<Event<*>>? = null

  /**
   * Starts at 0; being atomic, concurrent increments do not lose counts.
   */
  internal var nextWindowId = AtomicLong(0)

  val propertyHolder = FleetUtilPropertyHolder<WindowManager>(FakeWindowManagerPropertyImplementations)
  val commandExecutor = FleetUtilCommandExecutor<WindowManager>(FakeWindowManagerCommandImplementations)

  /**
   * Each override forwards to propertyHolder or commandExecutor and returns their result
   * unchanged.
   */
  override fun <ValueType> get(propertyKey: PropertyKey<ValueType, in WindowManager>): ValueType? =
    propertyHolder.get(propertyKey)

  override fun <ValueType> subscribeToProperty(propertyKey: PropertyKey<ValueType, in WindowManager>, handleUpdatedValue: (ValueType) -> Unit): Pair<ValueType, PropertyHolder.Subscription>? =
    propertyHolder.subscribeToProperty(propertyKey, handleUpdatedValue)

  override fun <ValueType : Any> set(propertyKey: PropertyHolder.WritablePropertyKey<ValueType, in WindowManager>, value: ValueType) =
    propertyHolder.set(propertyKey, value)

  override fun <ParameterType, ReturnType> execute(command: CommandExecutor.Command<ParameterType, ReturnType, in WindowManager>, argument: ParameterType) =
    commandExecutor.execute(command, argument)
}

/**
 * Created on first access and then shared by every user in this module.
 */
internal val logger: KLogger by lazy {
  KLoggers.logger("fleet.FakeWindowManager")
}
