package app.core

import kotlinx.collections.immutable.ImmutableList

public interface PersistentCollection<out E> : ImmutableList<E>, PersistentContainer<E> {
    /**
     * Returns a new collection with all of [elements] added to this one.
     */
    public fun addAll(elements: Collection<@UnsafeVariance E>): PersistentCollection<E>

    /**
     * Creates a new builder to build a new [PersistentCollection] from.
     */
    public fun builder(): Builder<@UnsafeVariance E>

    /**
     * A mutable list. Once all modifications are complete,
     * the next instance of [PersistentCollection] can be built by calling [build].
     **/
    public interface Builder<E> : MutableList<E> {
        /**
         * Builds an instance of [PersistentCollection] with the same content as this [Builder].
         */
        public fun build(): PersistentCollection<E>
    }
}
