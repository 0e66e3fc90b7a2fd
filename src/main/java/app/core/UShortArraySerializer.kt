/*
 * Adapts UShortArray to a generic array serializer base, with overrides supplying an empty array,
 * a builder wrapping an array, the size, and per-element encoding and decoding.
 */
package app.core

import app.core.H71
import app.core.Ly0
import app.core.Mz
import app.core.Oz
import app.core.hk
import app.core.tR1

/**
 * Serializes a UShortArray element by element, each element as an inline short.
 */
@OptIn(ExperimentalUnsignedTypes::class)
object UShortArraySerializer : H71<UShort, UShortArray, tR1>(hk.y(UShort.Companion)), Ly0<UShortArray> {
    override fun w(): UShortArray = UShortArray(0)
    override fun p(array: UShortArray): tR1 = tR1(array)
    override fun j(array: UShortArray): Int = array.size
    override fun z(encoder: Oz, content: UShortArray, size: Int) {
        // Each UShort is written as its Short bit pattern, so 65535 is written as -1.
        for (index in 0 until size) encoder.j(a(), index).v(content[index].toShort())
    }

    override fun m(decoder: Mz, index: Int, builder: tR1, checkIndex: Boolean) {
        // toUShort restores the unsigned value, so a decoded -1 becomes 65535 again.
        builder.e(decoder.p(a(), index).q().toUShort())
    }
}
