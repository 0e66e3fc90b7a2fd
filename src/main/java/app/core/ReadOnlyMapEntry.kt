/*
 * An immutable key/value pair following the Map.Entry contract, so it equals any entry with equal
 * key and value.
 */
package app.core

open class ReadOnlyMapEntry<K, V>(
    override val key: K,
    override val value: V
) : Map.Entry<K, V> {

    override fun equals(other: Any?): Boolean =
        (other as? Map.Entry<*, *>)?.let {
            it.key == key && it.value == value
        } ?: false

    /**
     * Null keys or values hash as 0.
     */
    override fun hashCode(): Int = (key?.hashCode() ?: 0) xor (value?.hashCode() ?: 0)

    override fun toString(): String = "$key=$value"
}
