/*
 * Serializes arrays whose element type is known only at run time. The element serializer passed in
 * does the per-item work. Decoding collects items into an ArrayList builder, then turns it into a
 * typed array using kClass.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlin.reflect.KClass

/**
 * A serializer for arrays of objects whose component type is known at runtime.
 */
internal class ObjectArraySerializer<E : Any>(
    private val kClass: KClass<E>,
    eSerializer: KSerializer<E>
) : ListLikeSerializer<E, Array<E>, ArrayList<E>, ArrayList<E>>(eSerializer) {
    /**
     * A generic Array<E> cannot be created without its runtime class, so kClass is carried for
     * this last step.
     */
    override fun ArrayList<E>.toResult(): Array<E> {
        return toNativeArray(kClass)
    }

    override val descriptor: SerialDescriptor = ArrayDescriptor(eSerializer.descriptor)

    /**
     * Copies the array into a new list, so later edits to the list leave the source array as it
     * was.
     */
    override fun Array<E>.toArrayList(): ArrayList<E> = java.util.ArrayList(this.asList())
    override fun Array<E>.arrayIterator(): Iterator<E> = this.iterator()
    override fun Array<E>.arraySize(): Int = this.size
    /**
     * add(index, value) shifts any later elements right instead of overwriting them.
     */
    override fun ArrayList<E>.insertAt(index: Int, value: E) {
        add(index, value)
    }

    /**
     * Member functions take precedence over extensions, so this calls ArrayList's own
     * ensureCapacity rather than recursing.
     */
    override fun ArrayList<E>.ensureCapacity(index: Int) {
        this.ensureCapacity(index)
    }

    override fun ArrayList<E>.collectionSize(): Int = this.size

    override fun builder(): ArrayList<E> = ArrayList<E>()
}
