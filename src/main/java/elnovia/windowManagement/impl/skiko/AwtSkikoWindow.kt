/*
 * Wraps a Swing JFrame that holds a Skia layer and exposes it as a Window. Its properties and
 * commands are served by two registries built from per-key provider, setter and command objects.
 * On each render callback the layer's view turns the frame into events and passes them to
 * emitEvent while latestCanvas points at the canvas for that frame. get, set and
 * subscribeToProperty forward to propertyHolder, and execute forwards to commandExecutor.
 * applyProperties sets a fixed group of keys first, then size and position against the screen,
 * then every remaining key.
 */
package elnovia.windowManagement.impl.skiko

import fleet.reporting.fus.api.FusApi
import java.awt.Color
import java.awt.Cursor
import javax.swing.JFrame
import javax.swing.JPanel
import kotlin.Pair
import kotlin.math.min
import elnovia.windowManagement.api.AccessibilityNode
import elnovia.windowManagement.api.BoundedOpenPropertyMap
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.Event
import elnovia.windowManagement.api.EventHandlerResult
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.PropertyKey
import elnovia.windowManagement.api.Size
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.extensions.Cursors
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.Platform
import elnovia.windowManagement.extensions.ScreenPropertyKeys
import elnovia.windowManagement.extensions.SkiaFusAnalytics
import elnovia.windowManagement.extensions.Themes
import elnovia.windowManagement.extensions.WindowCommands
import elnovia.windowManagement.extensions.WindowEvent
import elnovia.windowManagement.extensions.WindowPropertyKeys
import elnovia.windowManagement.extensions.eventsCleared
import elnovia.windowManagement.extensions.implement
import org.jetbrains.skia.Canvas
import org.jetbrains.skia.Picture
import org.jetbrains.skia.PictureRecorder
import org.jetbrains.skia.Rect
import org.jetbrains.skiko.SkikoView

/**
 * The windowId is stamped on every event built in onRender. emitEvent receives each of those
 * events in order.
 */
class AwtSkikoWindow(
  override val windowId: Long,
  val emitEvent: (Event<*>) -> EventHandlerResult,
  fusApi: FusApi? = null
) : Window {

  /**
   * Read once at construction, so changing the system property later has no effect on an existing
   * window. Any value other than the exact string "true" selects the direct drawing path.
   */
  val debugging = System.getProperty("elnovia.windowManagemenet.debugPicture") == "true"

  val jFrame: JFrame = CursorResettingJFrame()

  /**
   * The factory below reads this through a lambda, so a root assigned after construction is still
   * picked up.
   */
  internal var accessibilityRoot: AccessibilityNode? = null

  /**
   * The layer is the component added to the frame's content pane in init. Its skikoView is
   * replaced there before it renders.
   */
  val layer = SkiaLayerWrapper(
    accessibleFactory { accessibilityRoot },
    SkiaFusAnalytics(windowId, fusApi)
  )

  /**
   * A single recorder is reused for every debug frame. Each frame begins and finishes one
   * recording on it.
   */
  internal val pictureRecorder = PictureRecorder()

  var onDestroy: () -> Unit = DoNothingOnDestroy

  var latestCanvas: Canvas? = null
  var latestPicture: Picture? = null

  /**
   * The setter invalidates devicePixelRatio so that subscribers and readers see the new scale. The
   * value starts null, so the first frame always counts as a scale change.
   */
  var latestScale: Float? = null
    set(value) {
      field = value
      propertyHolder.invalidate(WindowPropertyKeys.devicePixelRatio)
    }

  internal var icon: ByteArray? = null

  internal var latestCursor = Cursors.default
  /**
   * This starts from the frame's own cursor at construction.
   */
  internal var latestAWTCursor: Cursor = jFrame.cursor

  internal var theme = Themes.light

  internal var decorated = true

  /**
   * Reads and writes of this flag go through FullScreenDelegate rather than a backing field.
   */
  internal var fullScreen: Boolean by FullScreenDelegate(this)

  init {
    jFrame.isFocusable = false

    @Suppress("OPT_IN_USAGE")
    layer.skikoView = object : SkikoView {
      override fun onRender(canvas: Canvas, width: Int, height: Int, nanoTime: Long) {
        try {
          // The size is in logical units. For example, a 2000 by 1200 pixel surface at
          // contentScale 2.0 gives Size(1000, 600).
          val newSize = Size(width / layer.contentScale, height / layer.contentScale)
          val events = mutableListOf<Event<*>>()

          // The comparison is against the last scale this callback saw. The scale event and
          // eventsCleared are therefore queued only on the first frame or after the scale moves.
          if (layer.contentScale != latestScale) {
            events += WindowEvent.scaleFactorChanged(windowId, layer.contentScale, newSize)
            events += eventsCleared()
            latestScale = layer.contentScale
          }
          // A redraw request is queued on every frame, after any scale events.
          events += WindowEvent.redrawRequested(windowId)

          // In debug mode the handlers draw into a recording canvas. The finished picture is kept
          // in latestPicture and then replayed onto the real canvas, so the frame still appears on
          // screen.
          if (debugging) {
            val bounds = Rect.makeWH(width.toFloat(), height.toFloat())
            latestCanvas = pictureRecorder.beginRecording(bounds)
            events.forEach { emitEvent(it) }
            latestPicture = pictureRecorder.finishRecordingAsPicture()
            canvas.drawPicture(latestPicture!!)
          } else {
            // Otherwise the handlers receive the layer's canvas directly, and nothing is recorded.
            latestCanvas = canvas
            events.forEach { emitEvent(it) }
          }
        } catch (t: Throwable) {
          // Any Throwable, including errors, is logged and swallowed. One failing frame does not
          // propagate out of the render callback.
          AwtSkikoWindowManager.logger.warn(t)
        }
      }
    }
    if (Platform.isWindows()) {
      // a 1x1 almost transparent panel placed in front of the layer
      val vvrDisplayLocker = JPanel().apply {
        background = Color(1, 1, 1, 1)
        setBounds(0, 0, 1, 1)
      }
      // Index 0 puts the panel first among the layer's children, which Swing paints on top of the
      // later ones.
      layer.add(vvrDisplayLocker, 0)
    }
    jFrame.contentPane.add(layer)
    layer.requestFocusInWindow()
  }

  override fun <ValueType> subscribeToProperty(
    propertyKey: PropertyKey<ValueType, Window>,
    handleUpdatedValue: (ValueType) -> Unit
  ): Pair<ValueType, PropertyHolder.Subscription>? =
    propertyHolder.subscribeToProperty(propertyKey, handleUpdatedValue)

  override fun <ValueType> get(propertyKey: PropertyKey<ValueType, Window>): ValueType? =
    propertyHolder[propertyKey]

  override fun <ValueType : Any> set(
    propertyKey: PropertyHolder.WritablePropertyKey<ValueType, Window>,
    value: ValueType
  ): Result<Unit> =
    propertyHolder.set(propertyKey, value)

  /**
   * The require turns a failed invalidation into an IllegalArgumentException instead of a returned
   * Result.
   */
  internal fun <ValueType> invalidate(propertyKey: PropertyKey<ValueType, Window>) {
    require(propertyHolder.invalidate(propertyKey).isSuccess)
  }

  override fun <ParameterType, ReturnType> execute(
    command: CommandExecutor.Command<ParameterType, ReturnType, Window>,
    argument: ParameterType
  ): Result<ReturnType> =
    commandExecutor.execute(command, argument)

  /**
   * Each key is bound to a provider and, where the key is writable, a setter.
   * screenRelativeContentPosition, screen and devicePixelRatio are registered with a provider
   * only. All of these objects receive this window.
   */
  val propertyHolder = FleetUtilPropertyHolder<Window> {
    // define getters and setters here:
    implement(WindowPropertyKeys.title, AwtSkikoWindowTitleProvider(this@AwtSkikoWindow), AwtSkikoWindowTitleSetter(this@AwtSkikoWindow))
    implement(WindowPropertyKeys.size, AwtSkikoWindowSizeProvider(this@AwtSkikoWindow), AwtSkikoWindowSizeSetter(this@AwtSkikoWindow))
    implement(WindowPropertyKeys.contentSize, AwtSkikoWindowContentSizeProvider(this@AwtSkikoWindow), AwtSkikoWindowContentSizeSetter(this@AwtSkikoWindow))
    implement(WindowPropertyKeys.minimumSize, AwtSkikoWindowMinimumSizeProvider(this@AwtSkikoWindow), AwtSkikoWindowMinimumSizeSetter(this@AwtSkikoWindow))
    implement(WindowPropertyKeys.maximumSize, AwtSkikoWindowMaximumSizeProvider(this@AwtSkikoWindow), AwtSkikoWindowMaximumSizeSetter(this@AwtSkikoWindow))
    implement(WindowPropertyKeys.position, AwtSkikoWindowPositionProvider(this@AwtSkikoWindow), AwtSkikoWindowPositionSetter(this@AwtSkikoWindow))
    implement(WindowPropertyKeys.screenRelativeContentPosition, AwtSkikoWindowScreenRelativeContentPositionProvider(this@AwtSkikoWindow))
    implement(WindowPropertyKeys.screen, AwtSkikoWindowScreenProvider(this@AwtSkikoWindow))
    implement(WindowPropertyKeys.icon, AwtSkikoWindowIconProvider(this@AwtSkikoWindow), AwtSkikoWindowIconSetter(this@AwtSkikoWindow))
    implement(WindowPropertyKeys.backgroundColor, AwtSkikoWindowBackgroundColorProvider(this@AwtSkikoWindow), AwtSkikoWindowBackgroundColorSetter(this@AwtSkikoWindow))
    implement(WindowPropertyKeys.devicePixelRatio, AwtSkikoWindowDevicePixelRatioProvider(this@AwtSkikoWindow))
    implement(WindowPropertyKeys.visible, AwtSkikoWindowVisibleProvider(this@AwtSkikoWindow), AwtSkikoWindowVisibleSetter(this@AwtSkikoWindow))
    implement(WindowPropertyKeys.resizable, AwtSkikoWindowResizableProvider(this@AwtSkikoWindow), AwtSkikoWindowResizableSetter(this@AwtSkikoWindow))
    implement(WindowPropertyKeys.fullScreen, AwtSkikoWindowFullScreenProvider(this@AwtSkikoWindow), AwtSkikoWindowFullScreenSetter(this@AwtSkikoWindow))
    implement(WindowPropertyKeys.minimized, AwtSkikoWindowMinimizedProvider(this@AwtSkikoWindow), AwtSkikoWindowMinimizedSetter(this@AwtSkikoWindow))
    implement(WindowPropertyKeys.maximized, AwtSkikoWindowMaximizedProvider(this@AwtSkikoWindow), AwtSkikoWindowMaximizedSetter(this@AwtSkikoWindow))
    implement(WindowPropertyKeys.alwaysInFront, AwtSkikoWindowAlwaysInFrontProvider(this@AwtSkikoWindow), AwtSkikoWindowAlwaysInFrontSetter(this@AwtSkikoWindow))
    implement(WindowPropertyKeys.decorated, AwtSkikoWindowDecoratedProvider(this@AwtSkikoWindow), AwtSkikoWindowDecoratedSetter(this@AwtSkikoWindow))
    implement(WindowPropertyKeys.customDecoration, AwtSkikoWindowCustomDecorationProvider(this@AwtSkikoWindow), AwtSkikoWindowCustomDecorationSetter(this@AwtSkikoWindow))
    // The theme getter is passed as a method reference on a reference object, not as a provider
    // instance.
    implement(WindowPropertyKeys.theme, AwtSkikoWindowThemeReference(this@AwtSkikoWindow)::get, AwtSkikoWindowThemeSetter(this@AwtSkikoWindow))
    implement(WindowPropertyKeys.cursor, AwtSkikoWindowCursorProvider(this@AwtSkikoWindow), AwtSkikoWindowCursorSetter(this@AwtSkikoWindow))
    implement(WindowPropertyKeys.cursorVisible, AwtSkikoWindowCursorVisibleProvider(this@AwtSkikoWindow), AwtSkikoWindowCursorVisibleSetter(this@AwtSkikoWindow))
    implement(WindowPropertyKeys.activeTextInput, AwtSkikoWindowActiveTextInputProvider(this@AwtSkikoWindow), AwtSkikoWindowActiveTextInputSetter(this@AwtSkikoWindow))
    implement(WindowPropertyKeys.accessibilityRoot, AwtSkikoWindowAccessibilityRootProvider(this@AwtSkikoWindow), AwtSkikoWindowAccessibilityRootSetter(this@AwtSkikoWindow))
  }

  /**
   * execute dispatches each command key to the single handler registered for it here.
   */
  val commandExecutor = FleetUtilCommandExecutor<Window> {
    // define commands here:
    implement(WindowCommands.paint, AwtSkikoWindowPaintCommand(this@AwtSkikoWindow))
    implement(WindowCommands.requestRedraw, AwtSkikoWindowRequestRedrawCommand(this@AwtSkikoWindow))
    implement(WindowCommands.close, AwtSkikoWindowCloseCommand(this@AwtSkikoWindow))
    implement(WindowCommands.destroy, AwtSkikoWindowDestroyCommand(this@AwtSkikoWindow))
    implement(WindowCommands.requestFocus, AwtSkikoWindowRequestFocusCommand(this@AwtSkikoWindow))
    implement(WindowCommands.toFront, AwtSkikoWindowToFrontCommand(this@AwtSkikoWindow))
    implement(WindowCommands.captureScreenshot, AwtSkikoWindowCaptureScreenshotCommand(this@AwtSkikoWindow))
    implement(WindowCommands.captureSkPicture, AwtSkikoWindowCaptureSkPictureCommand(this@AwtSkikoWindow))
    implement(WindowCommands.getCurrentRenderInfo, AwtSkikoWindowGetCurrentRenderInfoCommand(this@AwtSkikoWindow))
    implement(WindowCommands.showOpenDialog, AwtSkikoWindowShowOpenDialogCommand(this@AwtSkikoWindow))
    implement(WindowCommands.showSaveDialog, AwtSkikoWindowShowSaveDialogCommand(this@AwtSkikoWindow))
  }


  fun applyProperties(properties: BoundedOpenPropertyMap<Window, Any>) {
    val start = System.currentTimeMillis()

    // apply these properties first, in this order
    val orderedPropertyKeys: List<PropertyHolder.WritablePropertyKey<*, Window>> = listOf(
      WindowPropertyKeys.backgroundColor,
      WindowPropertyKeys.title,
      WindowPropertyKeys.decorated,
      WindowPropertyKeys.customDecoration,
      WindowPropertyKeys.resizable,
      WindowPropertyKeys.fullScreen
    )

    // Keys absent from the map are skipped. The cast only widens the value type so that set
    // accepts the untyped map value.
    orderedPropertyKeys.forEach { propertyKey ->
      properties[propertyKey]?.let {
        @Suppress("UNCHECKED_CAST")
        set(propertyKey as PropertyHolder.WritablePropertyKey<Any, Window>, it)
      }
    }

    val givenSize = properties[WindowPropertyKeys.size] as Size?
    val givenPosition = properties[WindowPropertyKeys.position] as Point?
    val screen = get(WindowPropertyKeys.screen)!!

    val screenSize = screen[ScreenPropertyKeys.size]!!
    // Example: a given size of 3000x1000 with no position on a 1920x1080 screen becomes 1920x1000.
    // With a position, the given size is applied unchanged. With no size, the window takes the
    // full screen size.
    val size = if (givenPosition == null && givenSize != null) { // without a position, the given size is clamped to the screen
      Size(
        min(givenSize.width, screenSize.width),
        min(givenSize.height, screenSize.height)
      )
    } else {
      givenSize ?: screenSize
    }
    set(WindowPropertyKeys.size, size)

    // Centering example: a 1280x720 window on a 1920x1080 screen is placed at (320, 180). Without
    // a given position the size never exceeds the screen, so the centered coordinates are never
    // negative.
    val position = givenPosition ?: Point((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2)
    set(WindowPropertyKeys.position, position)

    // Any key that is not writable fails the require here. The ordered keys, size and position are
    // excluded so that none of them is set twice.
    val remainingPropertyKeys = properties.asMap().keys.filter {
      require(it is PropertyHolder.WritablePropertyKey<*, *>)
      !orderedPropertyKeys.contains(it) && it != WindowPropertyKeys.size && it != WindowPropertyKeys.position
    }
    remainingPropertyKeys.forEach { propertyKey ->
      require(propertyKey is PropertyHolder.WritablePropertyKey<*, *>)
      // The key comes from the map's own key set, which is why the lookup is asserted non-null.
      val givenValue = properties[propertyKey]!!
      @Suppress("UNCHECKED_CAST")
      set(propertyKey as PropertyHolder.WritablePropertyKey<Any, Window>, givenValue)
    }

    // This measures wall-clock time for the whole apply, including every setter call.
    val timeToApplyProperties = System.currentTimeMillis() - start
    AwtSkikoWindowManager.logger.info("Applying new window properties took $timeToApplyProperties ms")
  }

}
