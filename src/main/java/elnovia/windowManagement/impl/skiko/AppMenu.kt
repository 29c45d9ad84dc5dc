/*
 * Turns an ApplicationMenu description into a Swing menu bar on a JFrame, reusing the Swing
 * components already there where it can. updateAppMenu takes the frame's bar, or a new one, and
 * hands it to reconcile, which calls toItem for each item; toItem calls reconcile again for a
 * submenu's popup, so nesting is walked depth first. Action and toggle components store only a
 * callback id and look it up in the shared callbacks map when clicked; an unknown id is just
 * logged as a warning. Text, enabled state and accelerator are written only when they differ from
 * the current values.
 */
package elnovia.windowManagement.impl.skiko

import javax.swing.JComponent
import javax.swing.JFrame
import javax.swing.JMenu
import javax.swing.JMenuBar
import javax.swing.JPopupMenu
import javax.swing.KeyStroke

import elnovia.windowManagement.api.ApplicationMenu
import elnovia.windowManagement.api.ApplicationMenuItem
import elnovia.windowManagement.api.Keystroke
import elnovia.windowManagement.api.letIfIs
import elnovia.windowManagement.extensions.ActionMenuItem
import elnovia.windowManagement.extensions.DividerMenuItem
import elnovia.windowManagement.extensions.SubmenuMenuItem
import elnovia.windowManagement.extensions.ToggleMenuItem
import elnovia.windowManagement.extensions.callback
import elnovia.windowManagement.extensions.enabled
import elnovia.windowManagement.extensions.items
import elnovia.windowManagement.extensions.name
import elnovia.windowManagement.extensions.selected
import elnovia.windowManagement.extensions.shortcut

private fun Keystroke.toAWTKeyStroke(): KeyStroke =
    KeyStroke.getKeyStroke(key.toAWTKeyCode(), encodeModifiers(modifiersState))

/**
 * Reuses j when its Swing class fits the item's kind, otherwise makes a new component. It returns
 * null when item is null or fits none of the four kinds. Callers compare the result with j by
 * identity to see whether j was replaced.
 */
fun toItem(
    j: JComponent?,
    item: ApplicationMenuItem<*>?,
    callbacks: Map<Long, () -> Unit>
): JComponent? {
    // The id is looked up at click time rather than captured, so a reused component picks up a
    // changed cookie through callbackId.
    val action = item?.letIfIs(ActionMenuItem) { actionMenuItem ->
        (j as? SkikoJMenuItem ?: SkikoJMenuItem { cbId ->
            callbacks[cbId]?.invoke() ?: run {
                val logger = AwtSkikoWindowManager.logger
                if (logger.isWarnEnabled) logger.warn("No callback with id: $cbId")
            }
        }).also {
            if (it.text != actionMenuItem.name) {
                it.text = actionMenuItem.name
            }
            if (it.isEnabled != actionMenuItem.enabled) {
                it.isEnabled = actionMenuItem.enabled
            }
            // Only a shortcut of exactly one keystroke becomes an accelerator; an empty or
            // multi-stroke shortcut clears it.
            if (it.accelerator !=
                actionMenuItem.shortcut?.singleOrNull()?.toAWTKeyStroke()
            ) {
                it.accelerator = actionMenuItem.shortcut?.singleOrNull()?.toAWTKeyStroke()
            }
            it.callbackId = actionMenuItem.callback.cookie
        }
    }
    val divider =
        item?.letIfIs(DividerMenuItem) { (j as? JPopupMenu.Separator ?: JPopupMenu.Separator()) }
    val submenu = item?.letIfIs(SubmenuMenuItem) { submenuMenuItem ->
        (j as? JMenu ?: JMenu()).also {
            if (it.text != submenuMenuItem.name) {
                it.text = submenuMenuItem.name
            }
            val popupMenu = it.popupMenu
            reconcile(popupMenu, submenuMenuItem.items, callbacks)
        }
    }
    // The first non-null of action, divider and submenu wins; toggle is tried only when all three
    // are null.
    val unifiedItem = action ?: divider ?: submenu
    val toggle = unifiedItem ?: item?.letIfIs(ToggleMenuItem) { toggleMenuItem ->
        (j as? SkikoJCheckBoxMenuItem ?: SkikoJCheckBoxMenuItem(_selected = toggleMenuItem.selected) { cbId ->
            callbacks[cbId]?.invoke() ?: run {
                val logger = AwtSkikoWindowManager.logger
                if (logger.isWarnEnabled) logger.warn("No callback with id: $cbId")
            }
        }).also {
            if (it.text != toggleMenuItem.name) {
                it.text = toggleMenuItem.name
            }
            if (it.isEnabled != toggleMenuItem.enabled) {
                it.isEnabled = toggleMenuItem.enabled
            }
            if (it.accelerator !=
                toggleMenuItem.shortcut?.singleOrNull()?.toAWTKeyStroke()
            ) {
                it.accelerator = toggleMenuItem.shortcut?.singleOrNull()?.toAWTKeyStroke()
            }
            it.callbackId = toggleMenuItem.callback.cookie
            it._selected = toggleMenuItem.selected
        }
    }
    return toggle
}

// Reuses existing children when the counts match, otherwise rebuilds them all.
private fun reconcile(
    jc: JComponent,
    items: List<ApplicationMenuItem<*>>,
    callbacks: Map<Long, () -> Unit>
) {
    // Example: a bar with 3 menus given 4 items is cleared and refilled with 4 new components,
    // while 3 items reuse each child in place.
    if (items.size != jc.components.size) {
        jc.removeAll()
        items.forEach {
            val next = toItem(null, it, callbacks)
            jc.add(next)
        }
    }
    else {
        jc.components.zip(items).forEachIndexed { i, (j, k) ->
            val c = toItem(j as JComponent, k, callbacks)
            // A new component means the kind changed, for example a separator becoming a submenu,
            // so it takes the old one's index.
            if (c != j) {
                jc.remove(i)
                jc.add(c, i)
            }
        }
    }
}

fun updateAppMenu(
    jFrame: JFrame,
    callbacks: Map<Long, () -> Unit>,
    menu: ApplicationMenu?
) {
    // A null menu yields null, which removes the bar below.
    val m = menu?.let {
        val mb = jFrame.jMenuBar ?: JMenuBar()
        reconcile(mb, it.items, callbacks)
        mb
    }
    // Compared by reference, so the bar is assigned only when it is newly made or removed.
    if (jFrame.jMenuBar != m) {
        jFrame.jMenuBar = m
    }
    // Lays the frame out at once, so a bar added, changed or removed on a shown frame gets its size.
    jFrame.revalidate()
}
