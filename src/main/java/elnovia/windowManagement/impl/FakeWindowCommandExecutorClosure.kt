package elnovia.windowManagement.impl

import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.api.Window
import elnovia.windowManagement.extensions.CommandImplementation
import elnovia.windowManagement.extensions.implement
import elnovia.windowManagement.extensions.WindowCommands

/**
 * Registers the fake window's command set. Paint, redraw and close delegate to named handlers; the
 * other commands are accepted and do nothing.
 */
internal object FakeWindowCommandExecutorClosure : (MutableBoundedOpenPropertyMap<Window, CommandImplementation<Any, Any>>) -> Unit {
    override fun invoke(
        commandMap: MutableBoundedOpenPropertyMap<Window, CommandImplementation<Any, Any>>
    ): Unit {
        commandMap.implement(WindowCommands.paint, FakeWindowCommandExecutorClosure1x1)
        commandMap.implement(WindowCommands.requestRedraw, FakeWindowCommandExecutorClosure1x2)
        commandMap.implement(WindowCommands.close, FakeWindowCommandExecutorClosure1x3)
        commandMap.implement(WindowCommands.destroy) { }
        commandMap.implement(WindowCommands.requestFocus) { }
        commandMap.implement(WindowCommands.toFront) { }
        // Always reports no render info, as an empty list of string pairs.
        commandMap.implement(WindowCommands.getCurrentRenderInfo) { emptyList<Pair<String, String>>() }
    }
}
