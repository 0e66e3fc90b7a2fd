package app.core

import kotlinx.collections.immutable.toImmutableMap

/**
 * The private constructor means instances come only from Builder.build, which stores an immutable
 * copy of the builder's map.
 */
data class Extras private constructor(
    private val data: Map<Key<*>, Any>
) {
    companion object {
        /**
         * Built once with no entries and shared.
         */
        val Empty = Builder().build()
    }

    /**
     * A key for associating an arbitrary value with [Extras]. Keys are compared by identity.
     *
     * @constructor Constructs a new key that can be added to [Extras].
     *
     * @param T The data type associated with this key.
     */
    class Key<T>(val id: Any?) {
        /**
         * Key is not a data class, so equality is by instance and id plays no part in lookup.
         */
        companion object
    }

    /**
     * Returns all values of this extras, mapped by their keys.
     */
    fun asMap(): Map<Key<*>, Any> = data

    /**
     * Returns a value associated with the given [key] object, null if no value was previously
     * associated.
     */
    operator fun <T : Any?> get(key: Key<T>): T? {
        // The cast is unchecked, so a value stored under the wrong type fails at the caller's use
        // site, not here.
        @Suppress("UNCHECKED_CAST")
        return data[key] as T?
    }

    /**
     * Builder for [Extras].
     *
     * @constructor Constructs an empty builder.
     */
    class Builder {
        private val data: MutableMap<Key<*>, Any>

        /**
         * Constructs a builder with an empty mutable extras.
         */
        constructor() {
            data = mutableMapOf()
        }

        /**
         * Constructs a builder with the copy of the data from the given [Map].
         */
        constructor(map: Map<Key<*>, Any>) {
            // Copies the map, so later add calls leave the source untouched.
            data = map.toMutableMap()
        }

        /**
         * Constructs a builder with the copy of the data from the given [Extras].
         */
        constructor(state: Extras) {
            data = state.data.toMutableMap()
        }

        /**
         * Associates a nullable [value] with the given [key] object, which can be extracted
         * later via [Extras.get]. Note that for every [key] object you must use the same type of [value].
         * A `null` [value] removes any value previously associated with [key].
         *
         * @param key   A [Key] object.
         * @param value A value associated with the given [key] or `null`.
         * @return This instance, for chaining.
         */
        fun <T : Any?> add(key: Key<T>, value: T?): Builder =
            apply {
                val wrapped = key
                // The map holds only non-null values, so get returns null both for absent keys and
                // for keys set to null.
                if (value != null) {
                    data[wrapped] = value
                } else {
                    data.remove(wrapped)
                }
            }

        /**
         * Builds the [Extras] from the values added to this [Builder].
         */
        fun build(): Extras = Extras(data.toImmutableMap())
    }

    /**
     * Converts this extras into a builder.
     */
    fun toBuilder(): Builder = Builder(this)
}
