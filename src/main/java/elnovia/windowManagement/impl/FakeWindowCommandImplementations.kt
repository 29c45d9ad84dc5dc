/*
 * Registers the per-window command handlers in a window's command map. Paint, redraw and close are
 * backed by their own objects, while destroy, focus and bring-to-front are inline no-ops. Together
 * they let window commands run without any real window behind them.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.extensions.CommandImplementation
import elnovia.windowManagement.extensions.implement
import elnovia.windowManagement.extensions.WindowCommands

internal object FakeWindowCommandImplementations : (MutableBoundedOpenPropertyMap<Window, CommandImplementation<Any, Any>>) -> Unit {
    override fun invoke(
        commandMap: MutableBoundedOpenPropertyMap<Window, CommandImplementation<Any, Any>>
    ): Unit {
        commandMap.implement(WindowCommands.paint, FakeWindowPaintCommand)
        commandMap.implement(WindowCommands.requestRedraw, FakeWindowRequestRedrawCommand)
        commandMap.implement(WindowCommands.close, FakeWindowCloseCommand)
        commandMap.implement(WindowCommands.destroy) { }
        commandMap.implement(WindowCommands.requestFocus) { }
        commandMap.implement(WindowCommands.toFront) { }
        // Render info is always an empty list of string pairs.
        commandMap.implement(WindowCommands.getCurrentRenderInfo) { emptyList<Pair<String, String>>() }
    }
}
