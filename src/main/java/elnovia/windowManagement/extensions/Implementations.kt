/*
 * Supplies map-backed implementations of PropertyHolder and CommandExecutor. A caller fills an
 * ordered key map through the implement extensions inside an init block. Each holder or executor
 * builds that map once at construction and afterwards only looks keys up. FleetUtilPropertyHolder
 * adds a per-key subscriber list: set and invalidate read the getter again and push the result to
 * that list. The unchecked casts to Any erase the value type after implement has made key and
 * lambda agree at compile time.
 */
package elnovia.windowManagement.extensions

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import elnovia.windowManagement.api.BoundedOpenPropertyMap
import elnovia.windowManagement.api.CommandExecutor
import elnovia.windowManagement.api.MutableBoundedOpenPropertyMap
import elnovia.windowManagement.api.OpenKey
import elnovia.windowManagement.api.PropertyHolder
import elnovia.windowManagement.api.PropertyKey

/** How a property is read and, unless it is read-only, written. */
class PropertyImplementation<V>(val getter: () -> V, val setter: ((V) -> Unit)? = null)

/**
 * Commands are stored as plain functions from parameter to result; the executor casts them back
 * when one runs.
 */
typealias CommandImplementation<P, R> = (P) -> R

/** A property map that keeps its keys in the order they were first set. */
class FleetUtilMutableBoundedOpenPropertyMap<Target, Bound : Any> private constructor() :
    MutableBoundedOpenPropertyMap<Target, Bound> {
    /**
     * Keys are compared with their own equals; the named keys in PropertyKeys.kt don't override
     * it, so two keys with the same name stay separate entries. Setting a key again replaces its
     * value but keeps its first position.
     */
    private val map = LinkedHashMap<OpenKey<Target>, Bound>()

    override fun get(key: OpenKey<Target>): Bound? = map[key]
    /**
     * Returns the backing map itself, so later set calls show through in a map obtained earlier.
     */
    override fun asMap(): Map<OpenKey<Target>, Bound> = map
    override fun set(key: OpenKey<Target>, value: Bound) {
        map[key] = value
    }

    companion object {
        /**
         * The private constructor makes this the only way to create one.
         */
        fun <Target, Bound : Any> empty() = FleetUtilMutableBoundedOpenPropertyMap<Target, Bound>()
    }
}

/**
 * Read-only form: the stored implementation has no setter, so set on this key fails with a
 * read-only error.
 */
@Suppress("UNCHECKED_CAST")
fun <V, T> MutableBoundedOpenPropertyMap<T, PropertyImplementation<Any>>.implement(key: PropertyKey<V, T>, getter: () -> V) {
    set(key, PropertyImplementation(getter) as PropertyImplementation<Any>)
}

@Suppress("UNCHECKED_CAST")
fun <V, T> MutableBoundedOpenPropertyMap<T, PropertyImplementation<Any>>.implement(
    key: PropertyHolder.WritablePropertyKey<V, T>,
    getter: () -> V,
    setter: (V) -> Unit
) {
    set(key, PropertyImplementation(getter, setter) as PropertyImplementation<Any>)
}

/**
 * The command's parameter and return types tie implementation to command at compile time; after
 * the cast, that link holds only because of this call.
 */
@Suppress("UNCHECKED_CAST")
fun <P, R, T> MutableBoundedOpenPropertyMap<T, CommandImplementation<Any, Any>>.implement(
    command: CommandExecutor.Command<P, R, T>,
    implementation: (P) -> R
) {
    set(command, implementation as CommandImplementation<Any, Any>)
}

/**
 * A property holder over the getters and setters that init implements. Set and invalidate hand
 * the value read afterwards to every subscriber of the key.
 */
class FleetUtilPropertyHolder<Target>(
    init: MutableBoundedOpenPropertyMap<Target, PropertyImplementation<Any>>.() -> Unit
) : PropertyHolder<Target> {
    /**
     * Filled once by applying init to a fresh map, then held through the read-only interface, so
     * the set of implemented keys never changes afterwards.
     */
    private val implementations: BoundedOpenPropertyMap<Target, PropertyImplementation<Any>> =
        FleetUtilMutableBoundedOpenPropertyMap.empty<Target, PropertyImplementation<Any>>().apply(init)
    /**
     * The concurrent map and copy-on-write lists let handlers subscribe and unsubscribe while a
     * notification iterates over its own snapshot.
     */
    private val subscribers = ConcurrentHashMap<OpenKey<Target>, CopyOnWriteArrayList<(Any) -> Unit>>()

    @Suppress("UNCHECKED_CAST")
    override fun <ValueType> subscribeToProperty(
        propertyKey: PropertyKey<ValueType, Target>,
        handleUpdatedValue: (ValueType) -> Unit
    ): Pair<ValueType, PropertyHolder.Subscription>? {
        // An unimplemented key returns null before anything is registered.
        val implementation = implementations[propertyKey] ?: return null
        val handler = handleUpdatedValue as (Any) -> Unit
        val handlers = subscribers.computeIfAbsent(propertyKey) { CopyOnWriteArrayList() }
        // Registered before the first read, so a change notified in between still reaches the
        // handler.
        handlers += handler
        // Unsubscribe removes one matching entry, so a handler subscribed twice needs two
        // unsubscribes; the emptied list stays in the map.
        return implementation.getter() as ValueType to PropertyHolder.Subscription { handlers.remove(handler) }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <ValueType> get(propertyKey: PropertyKey<ValueType, Target>): ValueType? =
        implementations[propertyKey]?.getter?.invoke() as ValueType?

    override fun <ValueType : Any> set(
        propertyKey: PropertyHolder.WritablePropertyKey<ValueType, Target>,
        value: ValueType
    ): Result<Unit> = runCatching {
        // Both checks throw IllegalArgumentException, which runCatching turns into a failed
        // Result, as it does for anything the setter or a subscriber throws.
        val implementation = requireNotNull(implementations[propertyKey]) { "Property $propertyKey is not implemented" }
        val setter = requireNotNull(implementation.setter) { "Property $propertyKey is read-only" }
        setter(value)
        // Subscribers get the getter's value, not the argument: if a setter clamps a width of 5000
        // to 4000, handlers receive 4000. A throwing handler fails the set after the value is
        // written and skips the handlers after it.
        notifySubscribers(propertyKey, implementation)
    }

    /** Reads the property again and hands the value to its subscribers. */
    fun invalidate(propertyKey: PropertyKey<*, Target>): Result<Unit> = runCatching {
        // Announces a change made outside set; it fails only for an unimplemented key or a
        // throwing getter or handler.
        notifySubscribers(propertyKey, requireNotNull(implementations[propertyKey]) { "Property $propertyKey is not implemented" })
    }

    private fun notifySubscribers(propertyKey: OpenKey<Target>, implementation: PropertyImplementation<Any>) {
        // Returning before the getter runs means a key with no subscribers, or only unsubscribed
        // ones, is never read here.
        val handlers = subscribers[propertyKey]?.takeIf { it.isNotEmpty() } ?: return
        // Read once and shared, so every handler of one notification sees the same value.
        val value = implementation.getter()
        handlers.forEach { it(value) }
    }
}

/** A command executor over the implementations that init registers; an unknown command fails. */
class FleetUtilCommandExecutor<Target>(
    init: MutableBoundedOpenPropertyMap<Target, CommandImplementation<Any, Any>>.() -> Unit
) : CommandExecutor<Target> {
    /**
     * Built once from init, like the property holder's map.
     */
    private val implementations: BoundedOpenPropertyMap<Target, CommandImplementation<Any, Any>> =
        FleetUtilMutableBoundedOpenPropertyMap.empty<Target, CommandImplementation<Any, Any>>().apply(init)

    @Suppress("UNCHECKED_CAST")
    override fun <ParameterType, ReturnType> execute(
        command: CommandExecutor.Command<ParameterType, ReturnType, Target>,
        argument: ParameterType
    ): Result<ReturnType> = runCatching {
        // Unknown commands and exceptions thrown by the implementation both come back as a failed
        // Result.
        val implementation = requireNotNull(implementations[command]) { "Command $command is not implemented" }
        (implementation as (ParameterType) -> ReturnType)(argument)
    }
}
