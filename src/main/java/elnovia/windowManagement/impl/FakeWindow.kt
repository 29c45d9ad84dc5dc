/*
 * Stands in for a real window by keeping each window property in a plain mutable field. The
 * property holder binds each window property key to a provider that reads one of those fields and,
 * for most keys, a setter that writes it. The four Window operations forward either to that holder
 * or to a command executor built from FakeWindowCommandImplementations. Initial values from the
 * constructor map are applied in init, after the holder and executor exist.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.AccessibilityNode
import elnovia.windowManagement.api.BoundedOpenPropertyMap
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.CustomDecoration
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.PropertyKey
import elnovia.windowManagement.api.Screen
import elnovia.windowManagement.api.Size
import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.extensions.Cursors
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.Themes
import elnovia.windowManagement.extensions.WindowPropertyKeys
import elnovia.windowManagement.extensions.implement
import org.jetbrains.skia.Color4f

/**
 * The properties argument is used only by the setAll call in init and is not kept as a field.
 */
public class FakeWindow(
  override val windowId: Long,
  properties: BoundedOpenPropertyMap<Window, Any>
) : Window {
  var title = "Fake Window"
  var devicePixelRatio = 1.0
  var position: Point = Point(0f, 0f)
  var size: Size = Size(0f, 0f)
  var contentSize: Size = Size(0f, 0f)
  var resizable: Boolean = true
  var minimumSize: Size = Size(0f, 0f)
  /**
   * The default maximum is positive infinity in both dimensions, so no finite upper size is set
   * until a caller writes one.
   */
  var maximumSize: Size = Size(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
  var fullScreen: Boolean = false
  var backgroundColor: Color4f = Color4f(0x111111)
  var decorated = true
  var visible = false
  /**
   * Each FakeWindow gets its own FakeScreen instance. The holder registers only a provider for
   * screen, so this field changes only by direct assignment.
   */
  var screen: Screen = FakeScreen()
  var customDecoration: CustomDecoration? = null
  var cursorVisible = true
  var cursor = Cursors.default
  var icon: ByteArray? = null
  var alwaysInFront: Boolean = false
  var maximized: Boolean = false
  var minimized: Boolean = false
  var theme = Themes.light
  var activeTextInput: Pair<Any, TextInputOperations>? = null
  var accessibilityRoot: AccessibilityNode? = null
  /**
   * Each implement call pairs one key with a provider and usually a setter; each of these captures
   * this window and reads or writes one field above. The devicePixelRatio and screen keys get only
   * a provider, so no setter is registered for them here.
   */
  val propertyHolder: FleetUtilPropertyHolder<Window> = FleetUtilPropertyHolder<Window> {
    implement(WindowPropertyKeys.title, FakeWindowTitleProvider(this@FakeWindow), FakeWindowTitleSetter(this@FakeWindow))
    implement(WindowPropertyKeys.size, FakeWindowSizeProvider(this@FakeWindow), FakeWindowSizeSetter(this@FakeWindow))
    implement(WindowPropertyKeys.contentSize, FakeWindowContentSizeProvider(this@FakeWindow), FakeWindowContentSizeSetter(this@FakeWindow))
    implement(WindowPropertyKeys.resizable, FakeWindowResizableProvider(this@FakeWindow), FakeWindowResizableSetter(this@FakeWindow))
    implement(WindowPropertyKeys.minimumSize, FakeWindowMinimumSizeProvider(this@FakeWindow), FakeWindowMinimumSizeSetter(this@FakeWindow))
    implement(WindowPropertyKeys.maximumSize, FakeWindowMaximumSizeProvider(this@FakeWindow), FakeWindowMaximumSizeSetter(this@FakeWindow))
    implement(WindowPropertyKeys.devicePixelRatio, FakeWindowDevicePixelRatioProvider(this@FakeWindow))
    implement(WindowPropertyKeys.position, FakeWindowPositionProvider(this@FakeWindow), FakeWindowPositionSetter(this@FakeWindow))
    implement(WindowPropertyKeys.fullScreen, FakeWindowFullScreenProvider(this@FakeWindow), FakeWindowFullScreenSetter(this@FakeWindow))
    implement(WindowPropertyKeys.decorated, FakeWindowDecoratedProvider(this@FakeWindow), FakeWindowDecoratedSetter(this@FakeWindow))
    implement(WindowPropertyKeys.customDecoration, FakeWindowCustomDecorationProvider(this@FakeWindow), FakeWindowCustomDecorationSetter(this@FakeWindow))
    implement(WindowPropertyKeys.visible, FakeWindowVisibleProvider(this@FakeWindow), FakeWindowVisibleSetter(this@FakeWindow))
    implement(WindowPropertyKeys.screen, FakeWindowScreenProvider(this@FakeWindow))
    implement(WindowPropertyKeys.cursorVisible, FakeWindowCursorVisibleProvider(this@FakeWindow), FakeWindowCursorVisibleSetter(this@FakeWindow))
    implement(WindowPropertyKeys.cursor, FakeWindowCursorProvider(this@FakeWindow), FakeWindowCursorSetter(this@FakeWindow))
    implement(WindowPropertyKeys.icon, FakeWindowIconProvider(this@FakeWindow), FakeWindowIconSetter(this@FakeWindow))
    implement(WindowPropertyKeys.backgroundColor, FakeWindowBackgroundColorProvider(this@FakeWindow), FakeWindowBackgroundColorSetter(this@FakeWindow))
    implement(WindowPropertyKeys.alwaysInFront, FakeWindowAlwaysInFrontProvider(this@FakeWindow), FakeWindowAlwaysInFrontSetter(this@FakeWindow))
    implement(WindowPropertyKeys.maximized, FakeWindowMaximizedProvider(this@FakeWindow), FakeWindowMaximizedSetter(this@FakeWindow))
    implement(WindowPropertyKeys.minimized, FakeWindowMinimizedProvider(this@FakeWindow), FakeWindowMinimizedSetter(this@FakeWindow))
    implement(WindowPropertyKeys.theme, FakeWindowThemeProvider(this@FakeWindow), FakeWindowThemeSetter(this@FakeWindow))
    implement(WindowPropertyKeys.activeTextInput, FakeWindowActiveTextInputProvider(this@FakeWindow), FakeWindowActiveTextInputSetter(this@FakeWindow))
    implement(WindowPropertyKeys.accessibilityRoot, FakeWindowAccessibilityRootProvider(this@FakeWindow), FakeWindowAccessibilityRootSetter(this@FakeWindow))
  }
  /**
   * Unlike the property holder, the executor is built without a reference to this window; the
   * commands it can run come from FakeWindowCommandImplementations.
   */
  val commandExecutor: FleetUtilCommandExecutor<Window> = FleetUtilCommandExecutor<Window>(FakeWindowCommandImplementations)

  /**
   * Kotlin runs property initializers and init blocks in declaration order, so this block must
   * stay below propertyHolder and commandExecutor. If it moved above them, both would still be
   * unset when setAll runs.
   */
  init {
    setAll(properties)
  }

  /**
   * Passes the key and callback straight to the holder and returns its result unchanged, including
   * null, with the initial value paired with the subscription.
   */
  override fun <ValueType> subscribeToProperty(
    propertyKey: PropertyKey<ValueType, in Window>,
    handleUpdatedValue: (ValueType) -> Unit
  ): Pair<ValueType, PropertyHolder.Subscription>? {
    return propertyHolder.subscribeToProperty(propertyKey, handleUpdatedValue)
  }

  /**
   * Reads through the provider registered for the key, and returns whatever nullable value the
   * holder gives back.
   */
  override fun <ValueType> get(propertyKey: PropertyKey<ValueType, in Window>): ValueType? {
    return propertyHolder.get(propertyKey)
  }

  /**
   * Writes go through the setter registered for the key, and whatever Result the holder produces
   * is returned unchanged.
   */
  override fun <ValueType : Any> set(
    propertyKey: PropertyHolder.WritablePropertyKey<ValueType, in Window>,
    value: ValueType
  ): Result<Unit> {
    return propertyHolder.set(propertyKey, value)
  }

  /**
   * Passes the command and argument to commandExecutor and returns its Result as is, success or
   * failure.
   */
  override fun <ParameterType, ReturnType> execute(
    command: CommandExecutor.Command<ParameterType, ReturnType, in Window>,
    argument: ParameterType
  ): Result<ReturnType> {
    return commandExecutor.execute(command, argument)
  }
}
