/*
 * Routes AWT input-method traffic from a Skia layer to whichever text input is currently active.
 * One inner adapter serves as both the InputMethodRequests handed to AWT and the
 * InputMethodListener registered at construction, and its two mutable fields are the only record
 * of the active input. setActiveTextInput fills those fields and turns input methods on only when
 * none were active. dropActiveTextInput ends the composition and then clears them. Each adapter
 * callback forwards to the active operations, or returns a neutral value when none are set.
 */
package elnovia.windowManagement.impl.skiko

import fleet.util.logging.KLoggers
import java.awt.Component
import java.awt.Rectangle
import java.awt.event.FocusEvent
import java.awt.event.InputMethodEvent
import java.awt.event.InputMethodListener
import java.awt.font.TextHitInfo
import java.awt.im.InputMethodRequests
import java.text.AttributedCharacterIterator.Attribute
import java.text.AttributedString
import javax.accessibility.Accessible
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.TextInputOperations
import elnovia.windowManagement.extensions.cancelLatestCommittedText
import elnovia.windowManagement.extensions.getCommittedText
import elnovia.windowManagement.extensions.getCommittedTextLength
import elnovia.windowManagement.extensions.getInsertPositionOffset
import elnovia.windowManagement.extensions.getLocationOffset
import elnovia.windowManagement.extensions.getSelectedText
import elnovia.windowManagement.extensions.handleEvent
import org.jetbrains.skiko.SkiaLayer
import org.jetbrains.skiko.SkiaLayerAnalytics

class SkiaLayerWrapper(
  accessibleFactory: Component.() -> Accessible,
  analytics: SkiaLayerAnalytics,
) : SkiaLayer(accessibleFactory, true, true, analytics = analytics) {

  /**
   * Set by dispose and reset by addNotify, so a layer that is attached again reports itself as not
   * disposed.
   */
  var isDisposed = false
    private set

  /**
   * Starts with no active input, so getInputMethodRequests returns null until setActiveTextInput
   * is called.
   */
  private val textInputOperationsAdapter = TextInputOperationsAdapter(null, null)

  init {
    addInputMethodListener(textInputOperationsAdapter)
  }

  fun setActiveTextInput(textInputId: Any, textInputOperations: TextInputOperations) {
    // A different id drops the old input first. That leaves the operations null, so wasDisabled
    // becomes true and input methods are enabled again for the new one. The same id only replaces
    // the operations, without toggling input methods.
    if (textInputOperationsAdapter.textInputId != null && textInputOperationsAdapter.textInputId != textInputId) {
      dropActiveTextInput()
    }
    val wasDisabled =
      textInputOperationsAdapter.textInputOperations == null
    textInputOperationsAdapter.textInputId = textInputId
    textInputOperationsAdapter.textInputOperations = textInputOperations
    if (wasDisabled) {
      enableInputMethods(true)
    }
  }

  fun getActiveTextInput(): Pair<Any, TextInputOperations>? {
    // Returns a pair only when both the id and the operations are set, otherwise null.
    val textInputId =
      textInputOperationsAdapter.textInputId
    val textInputOperations =
      textInputOperationsAdapter.textInputOperations
    if (textInputId != null && textInputOperations != null) {
      return Pair(textInputId, textInputOperations)
    }
    return null
  }

  fun dropActiveTextInput() {
    logger.trace { "dropActiveTextInput" }
    // The guard makes a repeated drop a no-op. The composition is ended while the fields are still
    // set, so text the input method commits during endComposition still reaches the old input.
    if (textInputOperationsAdapter.textInputOperations != null) {
      enableInputMethods(false)
      textInputOperationsAdapter.textInputId = null
      textInputOperationsAdapter.textInputOperations = null
    }
  }

  override fun getInputMethodRequests(): InputMethodRequests? =
    if (textInputOperationsAdapter.textInputOperations == null) null
    else textInputOperationsAdapter

  override fun enableInputMethods(enable: Boolean) {
    if (enable) {
      logger.trace { "enable input methods" }
      // notify the input context as if the canvas had just gained focus
      val focusGainedEvent = FocusEvent(canvas, FocusEvent.FOCUS_GAINED)
      // The input context sees a focus-gained event before the super call enables input methods.
      inputContext.dispatchEvent(focusGainedEvent)
      super.enableInputMethods(true)
    } else {
      logger.trace { "disable input methods" }
      inputContext.endComposition()
      super.enableInputMethods(false)
    }
  }

  // focus is requested for the canvas rather than for the layer itself
  override fun requestFocusInWindow(): Boolean {
    return canvas.requestFocusInWindow()
  }

  override fun addNotify() {
    super.addNotify()
    isDisposed = false
  }

  override fun removeNotify() {
    // Detaches the input context from the canvas before the layer itself is removed.
    inputContext.removeNotify(canvas)
    super.removeNotify()
  }

  override fun dispose() {
    super.dispose()
    isDisposed = true
  }

  inner class TextInputOperationsAdapter(
    var textInputId: Any?,
    var textInputOperations: TextInputOperations?,
  ) : InputMethodRequests, InputMethodListener {

    /**
     * Copies the field to a local, so the body sees one value even if the input is dropped during
     * the call. With no input it logs an Error, which carries a stack trace, and returns null; the
     * callers then substitute their own defaults.
     */
    private fun <T> withTextOperations(body: TextInputOperations.() -> T): T? {
      val textInputOperations = textInputOperations
      return if (textInputOperations != null) {
        textInputOperations.body()
      } else {
        val err = Error("Unexpected call")
        logger.debug(err)
        null
      }
    }

    override fun getTextLocation(offset: TextHitInfo?): Rectangle =
      withTextOperations {
        // Builds a GetTextLocation from the hit info and this layer and applies it to the active
        // operations.
        GetTextLocation(offset, this@SkiaLayerWrapper)(this)
      } ?: Rectangle(0, 0, 0, 0)

    override fun getLocationOffset(x: Int, y: Int) =
      withTextOperations {
        // A null offset from the operations passes through as null; otherwise it becomes a
        // trailing hit at that index.
        getLocationOffset(Point(x.toFloat(), y.toFloat()))?.let { TextHitInfo.trailing(it.toInt()) }
          .also { logger.trace { "getLocationOffset: x: $x y: $y result: $it" } }
      }

    override fun getInsertPositionOffset() =
      withTextOperations {
        getInsertPositionOffset()
          .toInt()
          .also { logger.trace { "getInsertPositionOffset: result: $it" } }
      } ?: 0

    override fun getCommittedText(
      beginIndex: Int,
      endIndex: Int,
      attributes: Array<out Attribute>?,
    ) =
      withTextOperations {
        // The range is half-open, like endIndex in AWT: begin 2 and end 5 give indices 2, 3 and 4.
        getCommittedText(beginIndex.toLong() until endIndex.toLong(), attributes)
          .also { logger.trace { "getCommittedText: beginIndex: $beginIndex endIndex: $endIndex attributes: $attributes result: $it" } }
      } ?: AttributedString("").iterator

    override fun getCommittedTextLength() =
      withTextOperations {
        getCommittedTextLength()
          .toInt()
          .also { logger.trace { "getCommittedTextLength result: $it" } }
      } ?: 0

    override fun cancelLatestCommittedText(attributes: Array<out Attribute>) =
      withTextOperations {
        // With no active input this returns null.
        cancelLatestCommittedText(attributes)
          .also { logger.trace { "cancelLatestCommittedText: attributes: $attributes result: $it" } }
      }

    override fun getSelectedText(attributes: Array<out Attribute>?) =
      withTextOperations {
        getSelectedText(attributes)
          .also { logger.trace { "getSelectedText: attributes: $attributes result: $it" } }
      }

    override fun inputMethodTextChanged(event: InputMethodEvent) {
      // An InputMethodTextChanged is built for each event and passed as the whole body.
      withTextOperations(InputMethodTextChanged(event))
    }

    override fun caretPositionChanged(event: InputMethodEvent) {
      withTextOperations {
        logger.trace { "caretPositionChanged: event: $event" }
        // The decoded events are handed to handleEvent one by one, in the order they are decoded.
        decodeInputMethodEvent(event).forEach {
          handleEvent(it)
        }
      }
    }
  }

  companion object {
    /**
     * One logger is shared by the layer and its adapter, and it is created on first use.
     */
    val logger by lazy {
      KLoggers.logger(SkiaLayerWrapper::class)
    }
  }
}
