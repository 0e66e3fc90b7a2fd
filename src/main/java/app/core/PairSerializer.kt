/*
 * Serializes a Kotlin Pair as an object with the fields first and second, reusing
 * KeyValueSerializer to write the two parts and to read them back.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.internal.KeyValueSerializer

internal class PairSerializer<K, V>(
    keySerializer: KSerializer<K>,
    valueSerializer: KSerializer<V>,
) : KeyValueSerializer<K, V, Pair<K, V>>(keySerializer, valueSerializer) {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("kotlin.Pair") {
        element("first", keySerializer.descriptor)
        element("second", valueSerializer.descriptor)
    }

    override val Pair<K, V>.key: K get() = first
    override val Pair<K, V>.value: V get() = second
    /**
     * Decoding ends here, joining the decoded key and value into a new Pair.
     */
    override fun toResult(key: K, value: V): Pair<K, V> = key to value
}
