package elnovia.windowManagement.api

/**
 * What a property key and a command have in common: a name. Keys are compared by identity.
 */
interface OpenKey<in Target> {
    val name: String
}

/**
 * ValueType exists only in the type and ties get and set to the value the key stands for. Target
 * is contravariant, so a key declared for a supertype also serves its subtypes.
 */
interface PropertyKey<ValueType, in Target> : OpenKey<Target>

/**
 * Something whose properties are read, written and watched through typed keys.
 */
interface PropertyHolder<Target> {
    fun interface Subscription {
        fun unsubscribe()
    }

    /**
     * Only keys of this type pass set and setAll; every other key is read-only.
     */
    interface WritablePropertyKey<ValueType, in Target> : PropertyKey<ValueType, Target>

    /**
     * The current value with a subscription that stops the updates, or null when the key is not
     * implemented.
     */
    fun <ValueType> subscribeToProperty(
        propertyKey: PropertyKey<ValueType, Target>,
        handleUpdatedValue: (ValueType) -> Unit
    ): Pair<ValueType, Subscription>?

    /** Null when the key is not implemented. */
    operator fun <ValueType> get(propertyKey: PropertyKey<ValueType, Target>): ValueType?

    fun <ValueType : Any> set(propertyKey: WritablePropertyKey<ValueType, Target>, value: ValueType): Result<Unit>

    /** Sets every property of the map in its order; the first failure is thrown. */
    fun setAll(properties: BoundedOpenPropertyMap<Target, Any>) {
        /**
         * Each entry is set before the next key is checked. A read-only or failing key therefore
         * leaves the earlier properties already set.
         */
        properties.asMap().forEach { (key, value) ->
            require(key is WritablePropertyKey<*, *>) { "Property $key is read-only" }
            // The map's bound is Any, so nothing here checks that value matches the key's
            // ValueType. A mismatch shows up only inside the setter.
            @Suppress("UNCHECKED_CAST")
            set(key as WritablePropertyKey<Any, Target>, value).getOrThrow()
        }
    }
}

/**
 * Something that runs typed commands.
 */
interface CommandExecutor<Target> {
    /**
     * A command carries no behaviour of its own; the executor maps it to an implementation.
     */
    interface Command<ParameterType, ReturnType, in Target> : OpenKey<Target>

    /**
     * Errors come back inside the Result. The helpers unwrap it with getOrThrow or getOrNull.
     */
    fun <ParameterType, ReturnType> execute(
        command: Command<ParameterType, ReturnType, Target>,
        argument: ParameterType
    ): Result<ReturnType>
}

/**
 * A map from keys of a target to values of one bound.
 */
interface BoundedOpenPropertyMap<Target, out Bound : Any> {
    /**
     * Null when the key has no entry.
     */
    operator fun get(key: OpenKey<Target>): Bound?
    fun asMap(): Map<OpenKey<Target>, Bound>
}

interface MutableBoundedOpenPropertyMap<Target, Bound : Any> : BoundedOpenPropertyMap<Target, Bound> {
    operator fun set(key: OpenKey<Target>, value: Bound)
}
