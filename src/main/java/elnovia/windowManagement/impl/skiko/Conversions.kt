/*
 * Converts between AWT geometry and the window-management types, widening AWT integers to floats
 * and truncating floats toward zero on the way back. It also maps decoration areas to and from
 * runtime hit-test numbers, and API cursors to AWT's predefined ones.
 */
package elnovia.windowManagement.impl.skiko

import java.awt.Dimension
import elnovia.windowManagement.api.Cursor
import elnovia.windowManagement.api.CustomDecorationAreaType
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.Rectangle
import elnovia.windowManagement.api.Size
import elnovia.windowManagement.extensions.Cursors

internal fun Dimension.toWindowManagementSize() = Size(width.toFloat(), height.toFloat())

/**
 * For example 10.9 by -0.5 becomes 10 by 0.
 */
internal fun Size.toAWTDimension() = Dimension(width.toInt(), height.toInt())

internal fun java.awt.Point.toWindowManagementPoint() = Point(x.toFloat(), y.toFloat())

internal fun Point.toAWTPoint() = java.awt.Point(x.toInt(), y.toInt())

internal fun java.awt.Rectangle.toWindowManagementRectangle() =
    Rectangle(x.toFloat(), y.toFloat(), width.toFloat(), height.toFloat())

/**
 * Each field is truncated on its own, so left 0.5 with width 10.5 gives x 0 and width 10.
 */
internal fun Rectangle.toAWTRectangle() = java.awt.Rectangle(left.toInt(), top.toInt(), width.toInt(), height.toInt())

/** The runtime numbers its hit spots in the order of [CustomDecorationAreaType]. */
internal fun Int.toCustomDecorationAreaType() = CustomDecorationAreaType.entries[this]

/**
 * The inverse of toCustomDecorationAreaType, so converting an area to a number and back returns
 * the same area.
 */
internal fun CustomDecorationAreaType.toJbrHitTestType() = ordinal

/** Null for a cursor that AWT has no predefined cursor for. */
internal fun Cursor.toAWTCursor(): java.awt.Cursor? = when (this) {
    // Any cursor not equal to one of these six yields null, and getPredefinedCursor is then not
    // called.
    Cursors.default -> java.awt.Cursor.DEFAULT_CURSOR
    Cursors.text -> java.awt.Cursor.TEXT_CURSOR
    Cursors.hand -> java.awt.Cursor.HAND_CURSOR
    Cursors.crosshair -> java.awt.Cursor.CROSSHAIR_CURSOR
    Cursors.wait -> java.awt.Cursor.WAIT_CURSOR
    Cursors.move -> java.awt.Cursor.MOVE_CURSOR
    else -> null
}?.let { java.awt.Cursor.getPredefinedCursor(it) }
