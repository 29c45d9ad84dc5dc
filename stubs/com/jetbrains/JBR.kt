// Stand-in for the JetBrains Runtime's own API (`com.jetbrains`), which only that runtime carries and
// no registry serves in this form: on any other Java runtime it reports itself unavailable and offers
// no custom window decoration and no extended file dialog.
package com.jetbrains

import java.awt.FileDialog
import java.awt.Shape
import java.awt.Window

object JBR {
    fun isAvailable(): Boolean = false
    fun getCustomWindowDecoration(): CustomWindowDecoration? = null
}

interface CustomWindowDecoration {
    fun isCustomDecorationEnabled(window: Window): Boolean
    fun setCustomDecorationEnabled(window: Window, enabled: Boolean)
    fun getCustomDecorationTitleBarHeight(window: Window): Int
    fun setCustomDecorationTitleBarHeight(window: Window, height: Int)
    fun getCustomDecorationHitTestSpots(window: Window): List<Map.Entry<Shape, Int>>
    fun setCustomDecorationHitTestSpots(window: Window, spots: List<Map.Entry<Shape, Int>>)
}

abstract class JBRFileDialog {
    abstract var hints: Int
    abstract fun setLocalizationStrings(openButtonText: String?, selectFolderButtonText: String?)

    companion object {
        fun get(dialog: FileDialog): JBRFileDialog? = null
    }
}
