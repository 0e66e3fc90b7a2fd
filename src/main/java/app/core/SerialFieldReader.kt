/*
 * Wraps an ElementDecoder for one descriptor and passes index and skip calls through to it, while
 * its absent-element callback records the latest verdict.
 */
package app.core

import kotlinx.serialization.descriptors.SerialDescriptor

class SerialFieldReader(descriptor: SerialDescriptor) {

    private val decoder = ElementDecoder(descriptor, ::readIfAbsent)

    /**
     * Holds only the most recent callback result and stays false until the decoder first calls it.
     */
    var lastRead = false
        private set

    fun skipElement(index: Int) = decoder.skip(index)

    fun getElementIndex() = decoder.elementIndex()

    // Records whether the absent element is required but nullable.
    private fun readIfAbsent(desc: SerialDescriptor, index: Int): Boolean {
        lastRead = !desc.isElementOptional(index) && desc.getElementDescriptor(index).isNullable
        return lastRead
    }

}
