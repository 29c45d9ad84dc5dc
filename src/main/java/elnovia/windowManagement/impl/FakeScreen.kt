/*
 * Stands in for a real Screen, backing its properties with plain mutable constructor fields.
 * Property reads, writes and subscriptions all go to one property holder whose keys are bound to
 * those fields. Commands go to an executor built with an empty setup block.
 */
package elnovia.windowManagement.impl

import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.Point
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.PropertyKey
import elnovia.windowManagement.api.Screen
import elnovia.windowManagement.api.Size
import elnovia.windowManagement.extensions.FleetUtilCommandExecutor
import elnovia.windowManagement.extensions.FleetUtilPropertyHolder
import elnovia.windowManagement.extensions.ScreenPropertyKeys
import elnovia.windowManagement.extensions.implement

/**
 * Defaults give a zero-sized screen at the origin with refresh rate 0.
 */
class FakeScreen(
    var name: String = "Fake Screen",
    var size: Size = Size(0.0f, 0.0f),
    var position: Point = Point(0.0f, 0.0f),
    var refreshRate: Int = 0
) : Screen {
    /**
     * Each key is bound to a property reference rather than a copied value, so the holder works
     * with the field itself.
     */
    val propertyHolder = FleetUtilPropertyHolder<Screen> {
        implement(ScreenPropertyKeys.name, ::name)
        implement(ScreenPropertyKeys.size, ::size)
        implement(ScreenPropertyKeys.position, ::position)
        implement(ScreenPropertyKeys.refreshRate, ::refreshRate)
    }
    /**
     * The setup block is empty, so no command is registered here.
     */
    val commandExecutor = FleetUtilCommandExecutor<Screen> { }

    /**
     * The pair or null comes unchanged from the holder.
     */
    override fun <ValueType> subscribeToProperty(
        propertyKey: PropertyKey<ValueType, in Screen>,
        handleUpdatedValue: (ValueType) -> Unit
    ): Pair<ValueType, PropertyHolder.Subscription>? = propertyHolder.subscribeToProperty(propertyKey, handleUpdatedValue)

    override fun <ValueType> get(propertyKey: PropertyKey<ValueType, in Screen>): ValueType? = propertyHolder.get(propertyKey)

    override fun <ValueType : Any> set(propertyKey: PropertyHolder.WritablePropertyKey<ValueType, in Screen>, value: ValueType): Result<Unit> =
        propertyHolder.set(propertyKey, value)

    override fun <ParameterType, ReturnType> execute(command: CommandExecutor.Command<ParameterType, ReturnType, in Screen>, argument: ParameterType): Result<ReturnType> =
        commandExecutor.execute(command, argument)
}
