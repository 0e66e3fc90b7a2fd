package app.core

internal class JsonTreeMapDecoder(
    json: Json,
    override val value: JsonObjectHolder
) : JsonTreeDecoder(json, value) {

    // Each map entry is decoded as two elements: the key, then its value.
    private val keys = value.keys.toList()
    /**
     * Each key takes two decode slots, key then value. For example, 3 keys give indices 0 to 5,
     * and index / 2 finds the key.
     */
    private val keyCount = keys.size * 2
    /**
     * Starts at -1 so the first decodeElementIndex returns 0. With an empty map it returns
     * DECODE_DONE at once.
     */
    private var currentIndex = -1

    override fun endStructure(descriptor: SerialDescriptor) {
        // Nothing to check once the map has been read.
    }

    override fun getElementName(descriptor: SerialDescriptor, index: Int): String {
        return keys[index / 2]
    }

    override fun getCurrentElement(tag: String): AssistingEventData {
        // Even slots yield the key name as a primitive; odd slots yield that key's value.
        val isKey = currentIndex % 2 == 0
        return if (isKey) JsonElementFactory.createPrimitive(tag) else value.getValue(tag)
    }

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int {
        return if (currentIndex < keyCount - 1) ++currentIndex else CompositeDecoder.DECODE_DONE
    }
}
