/*
 * Read-only map whose builder() gives a mutable map that build() turns back into a BuildableMap.
 */
package app.core

interface BuildableMap<K, V> : ReadOnlyMap<K, V> {
    fun builder(): Builder<K, V>

    interface Builder<K, V> : MutableMap<K, V> {
        fun build(): BuildableMap<K, V>
    }

}
