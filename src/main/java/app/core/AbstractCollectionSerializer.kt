/*
 * Decodes a collection by filling a mutable builder and converting it with toResult at the end.
 * Subclasses supply the builder operations and the element reads, and decodeInto drives them. It
 * picks a builder, opens the structure, then either reads a known number of elements in order or
 * loops over decoded indices. It closes the structure before the result is built.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder

internal sealed class AbstractCollectionSerializer<Element : Any?, Collection : Any?, Builder : Any?> : KSerializer<Collection> {

    public override fun deserialize(decoder: Decoder): Collection {
        return decodeInto(decoder, null)
    }

    public abstract fun allocateBuilder(): Builder

    public abstract fun builderSize(builder: Builder): Int

    public abstract fun setBuilderSize(builder: Builder, size: Int)

    public abstract fun elementIterator(collection: Collection): Iterator<Element>

    public abstract fun collectionSize(collection: Collection): Int

    /**
     * Each element is written at the builder's starting size plus its decoded index. With a
     * previous collection of 3 items, the element decoded as index 0 lands at position 3, so the
     * old items stay in front.
     */
    public fun decodeInto(decoder: Decoder, previous: Collection?): Collection {
        // Continue filling the previous collection when it can be turned into a builder
        val builder: Builder = previous?.let { this.toBuilder(it) } ?: this.allocateBuilder()

        var index: Int = this.builderSize(builder)

        val compositeDecoder: CompositeDecoder = decoder.beginStructure(this.descriptor)

        if (compositeDecoder.decodeSequentially()) {
            this.readAll(compositeDecoder, builder, index, this.readSize(compositeDecoder, builder))
        } else {
            while (true) {
                val elementIndex: Int = compositeDecoder.decodeElementIndex(this.descriptor)
                if (elementIndex == CompositeDecoder.DECODE_DONE) break
                this.readElement(compositeDecoder, index + elementIndex, builder)
            }
        }

        compositeDecoder.endStructure(this.descriptor)

        return this.toResult(builder)
    }

    public abstract fun readAll(decoder: CompositeDecoder, builder: Builder, startIndex: Int, size: Int)

    public abstract fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: Builder,
        checkIndex: Boolean = true
    )

    /**
     * Passes the decoded size to the builder before readAll runs, so the subclass can size its
     * storage ahead of the reads.
     */
    public fun readSize(decoder: CompositeDecoder, builder: Builder): Int {
        val size: Int = decoder.decodeCollectionSize(this.descriptor)
        this.setBuilderSize(builder, size)
        return size
    }

    public abstract fun toBuilder(collection: Collection): Builder?

    public abstract fun toResult(builder: Builder): Collection
}
