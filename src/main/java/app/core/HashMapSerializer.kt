/*
 * Serializes K-to-V maps through a HashMap builder that is returned unchanged as the result,
 * described by the key and value descriptors.
 */
package app.core

class HashMapSerializer<K: Any, V: Any?>(
    kSerializer: DataSerializer<K>,
    vSerializer: DataSerializer<V>
) : BaseMapSerializer<K, V, Map<K, V>, HashMap<K, V>> (kSerializer, vSerializer) {
    override val descriptor: DataDescriptor =
        HashMapDescriptor(kSerializer.descriptor, vSerializer.descriptor)

    override fun newBuilder() = HashMap<K, V>()
    override fun HashMap<K, V>.builderSize(): Int = size * 2

    override fun HashMap<K, V>.ensureCapacity(size: Int) {}

    override fun Map<K, V>.elementIterator(): Iterator<Map.Entry<K, V>> = entries.iterator()
    override fun Map<K, V>.collectionSize(): Int = size
    /**
     * An existing HashMap is reused as the builder rather than copied; any other map is copied
     * into a new HashMap.
     */
    override fun Map<K, V>.toBuilder() = this as? HashMap<K, V> ?: HashMap(this)
    override fun HashMap<K, V>.toResult(): Map<K, V> = this
}
