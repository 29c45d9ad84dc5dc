/*
 * Exposes a window-management AccessibilityNode to Java accessibility (javax.accessibility)
 * clients. Accessible wraps one node and lazily builds a single AccessibleComponent context. That
 * context answers name, role, state, geometry, action and tree queries by reading the node afresh
 * on each call. Parent and child nodes are turned back into Accessible objects through the
 * AccessibilityController, which also supplies the screen origin that turns node-relative
 * positions into screen coordinates. When the node carries selectable text, a nested
 * AccessibleText adapter forwards character, word and sentence queries, caret and selection to it,
 * converting between the node's Long offsets and the Int indices the Java API uses.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.Color
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.FocusListener
import java.util.Locale
import javax.accessibility.AccessibleAction
import javax.accessibility.AccessibleContext
import javax.accessibility.AccessibleEditableText
import javax.accessibility.AccessibleExtendedText
import javax.accessibility.AccessibleRole
import javax.accessibility.AccessibleState
import javax.accessibility.AccessibleStateSet
import javax.accessibility.AccessibleTextSequence
import javax.accessibility.AccessibleValue
import javax.swing.text.AttributeSet
import elnovia.windowManagement.api.AccessibilityNode
import elnovia.windowManagement.extensions.AccessibilityNodeCapabilities.SelectableText
import elnovia.windowManagement.extensions.AccessibilityNodeRoles
import elnovia.windowManagement.extensions.TextSegmentGranularities
import elnovia.windowManagement.extensions.actions
import elnovia.windowManagement.extensions.description
import elnovia.windowManagement.extensions.focused
import elnovia.windowManagement.extensions.name
import elnovia.windowManagement.extensions.relativePosition
import elnovia.windowManagement.extensions.role
import elnovia.windowManagement.extensions.selectableText

/**
 * Pairs one node with the controller that maps nodes to their Accessible wrappers; controller is a
 * var, and later queries use whichever controller is current, because the inner context reads it
 * at call time.
 */
class Accessible(
    val accessibilityNode: AccessibilityNode,
    var controller: AccessibilityController
) : javax.accessibility.Accessible {
    /**
     * Created on first request and then reused, so every getAccessibleContext call on this object
     * returns the same context instance.
     */
    private val accessibleContextDelegate = lazy {
        AccessibleComponent()
    }

    private fun accessibleComponent() = accessibleContextDelegate.value

    override fun getAccessibleContext(): AccessibleContext = accessibleComponent()

    /**
     * Being an inner class, each method reads the outer accessibilityNode and controller when
     * called; only the text adapter is cached. It also serves as its own AccessibleAction handler.
     */
    open inner class AccessibleComponent : AccessibleContext(),
        javax.accessibility.AccessibleComponent,
        AccessibleAction {

        // Read from the node on every access, unlike accessibleTextInstance, which is fixed at
        // first use.
        val textSelectionRange: LongRange?
            get() = accessibilityNode.selectableText?.selectionRange

        val setText: Nothing?
            get() = null

        val setSelection: Nothing?
            get() = null

        val text: SelectableText?
            get() = accessibilityNode.selectableText

        // A node with no action list (null) is treated as having none, so the action count is 0
        // rather than a failure.
        private val accessibleActions: List<AccessibilityNode.Action>
            get() {
                return accessibilityNode.actions ?: emptyList()
            }

        // Only an explicit true counts as focused; null and false both yield false.
        val focused: Boolean
            get() {
                return accessibilityNode.focused == true
            }

        val selected: Nothing?
            get() = null

        val isPassword: Boolean
            get() {
                return false
            }

        val auxiliaryChildren: List<javax.accessibility.Accessible> = listOf()

        override fun getAccessibleName() = accessibilityNode.name

        override fun getAccessibleDescription(): String? = accessibilityNode.description

        // Prefers the node's own parent, wrapped by the controller; when the node has no parent,
        // or the controller returns null for it, falls back to the accessibleParent field
        // inherited from AccessibleContext, which setAccessibleParent sets.
        override fun getAccessibleParent(): javax.accessibility.Accessible? = accessibilityNode
            .parent
            ?.let { parent -> controller.getAccessible(parent) }
            ?: accessibleParent

        override fun getAccessibleComponent(): javax.accessibility.AccessibleComponent? {
            return this
        }

        // Count, description and invocation all index the same accessibleActions list, so index i
        // names the same action in each; an i outside 0 until count throws from the list lookup.
        override fun getAccessibleActionCount(): Int = accessibleActions.size

        override fun getAccessibleActionDescription(i: Int): String {
            val action = accessibleActions[i]
            return action.description
        }

        // Runs the action's block on the calling thread and reports true only for
        // Result.Performed; any other result yields false.
        override fun doAccessibleAction(i: Int): Boolean {
            val action = accessibleActions[i]
            return action.invocationBlock().let {
                it == AccessibilityNode.Action.Result.Performed
            }
        }

        // Returns this context only when the node has at least one action, so clients see null for
        // nodes that cannot be acted on.
        override fun getAccessibleAction(): AccessibleAction? {
            return this.takeIf {
                accessibleActions.isNotEmpty()
            }
        }

        override fun getAccessibleValue(): AccessibleValue? {
            return null
        }

        // Finds this node among its parent's children by id, not by object identity; yields -1
        // when there is no parent or no child has a matching id.
        override fun getAccessibleIndexInParent(): Int {
            return accessibilityNode.parent?.children?.indexOfFirst { it.id == accessibilityNode.id } ?: -1
        }

        // getAccessibleChild reads the same children list, so indices 0 until this count resolve
        // to a child.
        override fun getAccessibleChildrenCount(): Int = accessibilityNode.children.size

        override fun getAccessibleChild(i: Int): javax.accessibility.Accessible? {
            // getOrNull turns an out-of-range index into null instead of an exception.
            return accessibilityNode.children.getOrNull(i)?.let { child -> controller.getAccessible(child) }
        }

        override fun getLocale(): Locale {
            return Locale.getDefault()
        }

        // Adds the controller's current screen origin to the node-relative location; with no node
        // position the offset is (0, 0) and the origin itself comes back. For example, origin
        // (100, 50) and location (10, 20) give (110, 70).
        override fun getLocationOnScreen(): Point {
            val rootLocation = controller.currentScreenLocation()
            val position = this.location ?: Point()
            return Point(
                rootLocation.x + position.x,
                rootLocation.y + position.y
            )
        }

        override fun getLocation(): Point? {
            // Coordinates are truncated toward zero by toInt, so a left of 10.7 becomes 10; null
            // when the node reports no relative position.
            return accessibilityNode.relativePosition(1.0)?.let { Point(it.left.toInt(), it.top.toInt()) }
        }

        override fun getBounds(): Rectangle? {
            println("bounds $location, $size")
            // Location and size each come from their own relativePosition call, and bounds are
            // null unless both exist. Location (10, 20) with size (30, 40) spans from (10, 20) to
            // (40, 60).
            return if (location != null && size != null) {
                Rectangle(location!!, size!!)
            } else null
        }

        override fun getSize(): Dimension? {
            // Width and height are truncated like the location, so a width of 30.9 becomes 30.
            return accessibilityNode.relativePosition(1.0)?.let { Dimension(it.width.toInt(), it.height.toInt()) }
        }

        override fun isVisible(): Boolean {
            return true
        }

        override fun isEnabled(): Boolean {
            return true
        }

        override fun isShowing(): Boolean {
            return true
        }

        override fun contains(p: Point) = false

        override fun getAccessibleAt(p: Point): javax.accessibility.Accessible? {
            return null
        }

        // A node that reports any focus state at all can take focus
        override fun isFocusTraversable(): Boolean {
            return accessibilityNode.focused != null
        }

        override fun requestFocus() {
        }

        override fun addFocusListener(l: FocusListener?) {
            println("Not implemented: addFocusListener")
            TODO("Not yet implemented")
        }

        override fun removeFocusListener(l: FocusListener?) {
            println("Not implemented: removeFocusListener")
            TODO("Not yet implemented")
        }

        // Only these three node roles have a Java counterpart here; any other role value maps to
        // UNKNOWN.
        override fun getAccessibleRole(): AccessibleRole {
            val role = accessibilityNode.role
            return when (role) {
                AccessibilityNodeRoles.Label -> AccessibleRole.LABEL
                AccessibilityNodeRoles.Panel -> AccessibleRole.PANEL
                AccessibilityNodeRoles.PushButton -> AccessibleRole.PUSH_BUTTON
                else -> AccessibleRole.UNKNOWN
            }
        }

        // ENABLED, SHOWING and VISIBLE are always added because those getters return true.
        // FOCUSABLE follows isFocusTraversable, while FOCUSED needs focused to be exactly true, so
        // a node whose focused is false is FOCUSABLE but not FOCUSED.
        override fun getAccessibleStateSet(): AccessibleStateSet {
            return AccessibleStateSet().apply {
                if (isEnabled) add(AccessibleState.ENABLED)
                if (isShowing) add(AccessibleState.SHOWING)
                if (isVisible) add(AccessibleState.VISIBLE)
                if (isFocusTraversable) add(AccessibleState.FOCUSABLE)
                if (focused) add(AccessibleState.FOCUSED)
                if (selected != null) add(AccessibleState.SELECTABLE)
                if (selected == true) add(AccessibleState.SELECTED)
            }
        }

        // Adapts the node's SelectableText to AccessibleText and AccessibleExtendedText; node
        // offsets are Long and are narrowed with toInt for the Int-based Java API.
        open inner class AccessibleText(val selectableText: SelectableText) : javax.accessibility.AccessibleText,
            AccessibleExtendedText {
            override fun getIndexAtPoint(p: Point): Int {
                // The AWT point is converted to the window-management point type before the
                // lookup; -1 reports that no offset lies at that point.
                return selectableText.getOffsetAtPoint(p.toWindowManagementPoint())?.toInt() ?: -1
            }

            override fun getCharacterBounds(i: Int): Rectangle? {
                return null
            }

            override fun getCharCount(): Int {
                return selectableText.textLength.toInt()
            }

            override fun getCaretPosition(): Int {
                return selectableText.caretPosition.toInt()
            }

            /**
             * Maps Java text part constants to node granularities; any part other than CHARACTER,
             * WORD or SENTENCE falls back to character granularity.
             */
            private fun partToPositionKind(part: Int) =
                when (part) {
                    javax.accessibility.AccessibleText.CHARACTER -> TextSegmentGranularities.character
                    javax.accessibility.AccessibleText.SENTENCE -> TextSegmentGranularities.sentence
                    javax.accessibility.AccessibleText.WORD -> TextSegmentGranularities.word
                    else -> TextSegmentGranularities.character
                }

            override fun getAtIndex(part: Int, index: Int): String {
                // Offset and granularity travel as a single Pair, the form that getAtOffset,
                // getAfterOffset and getBeforeOffset take.
                return selectableText.getAtOffset(index.toLong() to partToPositionKind(part))
            }

            override fun getAfterIndex(part: Int, index: Int): String {
                return selectableText.getAfterOffset(index.toLong() to partToPositionKind(part))
            }

            override fun getBeforeIndex(part: Int, index: Int): String {
                return selectableText.getBeforeOffset(index.toLong() to partToPositionKind(part))
            }

            override fun getCharacterAttribute(i: Int): AttributeSet? {
                return null
            }

            override fun getSelectionStart(): Int {
                // The start is the first element of the node's inclusive selection range.
                return selectableText.selectionRange.first.toInt()
            }

            override fun getSelectionEnd(): Int {
                // The end is exclusive: a selection of 2..5 reports start 2 and end 6.
                return selectableText.selectionRange.last.toInt() + 1
            }

            override fun getSelectedText(): String {
                return selectableText.selectedText
            }

            override fun getTextRange(startIndex: Int, endIndex: Int): String {
                // The end index is exclusive, so (2, 5) requests 2..4.
                return selectableText.getTextRange(startIndex.toLong() until endIndex.toLong())
            }

            override fun getTextSequenceAt(part: Int, index: Int): AccessibleTextSequence {
                println("Not implemented: getTextSequenceAt")
                TODO("Not yet implemented")
            }

            override fun getTextSequenceAfter(part: Int, index: Int): AccessibleTextSequence {
                println("Not implemented: getTextSequenceAfter")
                TODO("Not yet implemented")
            }

            override fun getTextSequenceBefore(part: Int, index: Int): AccessibleTextSequence {
                println("Not implemented: getTextSequenceBefore")
                TODO("Not yet implemented")
            }

            override fun getTextBounds(startIndex: Int, endIndex: Int): Rectangle {
                println("Not implemented: getTextBounds")
                TODO("Not yet implemented")
            }

        }

        // Evaluated once, on first access. A node without selectable text at that moment keeps a
        // null adapter for the life of this context, and a node with it keeps the same adapter,
        // wrapping the same SelectableText, even if the node's text changes later.
        private val accessibleTextDelegate = lazy {
            text?.let { AccessibleText(it) }
        }

        val accessibleTextInstance: AccessibleText? get() = accessibleTextDelegate.value

        override fun getAccessibleText(): javax.accessibility.AccessibleText? {
            return accessibleTextInstance
        }

        override fun getAccessibleEditableText(): AccessibleEditableText? {
            val accessibleText = accessibleTextInstance
            return if (accessibleText is AccessibleEditableText) {
                accessibleText
            } else null
        }

        override fun setBounds(r: Rectangle?) {
            println("Not implemented: setBounds")
            TODO("Not yet implemented")
        }

        override fun setSize(d: Dimension?) {
            println("Not implemented: setSize")
            TODO("Not yet implemented")
        }

        override fun setLocation(p: Point?) {
            println("Not implemented: setLocation")
            TODO("Not yet implemented")
        }

        override fun getBackground(): Color {
            println("Not implemented: getBackground")
            TODO("Not yet implemented")
        }

        override fun setBackground(c: Color?) {
            println("Not implemented: setBackground")
            TODO("Not yet implemented")
        }

        override fun getForeground(): Color {
            println("Not implemented: getForeground")
            TODO("Not yet implemented")
        }

        override fun setForeground(c: Color?) {
            println("Not implemented: setForeground")
            TODO("Not yet implemented")
        }

        override fun getCursor(): Cursor {
            println("Not implemented: getCursor")
            TODO("Not yet implemented")
        }

        override fun setCursor(cursor: Cursor?) {
            println("Not implemented: setCursor")
            TODO("Not yet implemented")
        }

        override fun getFont(): Font {
            println("Not implemented: getFont")
            TODO("Not yet implemented")
        }

        override fun setFont(f: Font?) {
            println("Not implemented: setFont")
            TODO("Not yet implemented")
        }

        override fun getFontMetrics(f: Font?): FontMetrics {
            println("Not implemented: getFontMetrics")
            TODO("Not yet implemented")
        }

        override fun setEnabled(b: Boolean) {
            println("Not implemented: setEnabled")
            TODO("Not yet implemented")
        }

        override fun setVisible(b: Boolean) {
            println("Not implemented: setVisible")
            TODO("Not yet implemented")
        }
    }
}
