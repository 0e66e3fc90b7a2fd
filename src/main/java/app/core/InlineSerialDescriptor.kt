/*
 * A serial descriptor that always reports itself as inline. It counts two descriptors as equal by
 * structure: serial name, type parameters, and each element's serial name and kind.
 */
package app.core

/**
 * The 1 passed to the base is the element count, so this descriptor describes exactly one wrapped
 * element.
 */
class InlineSerialDescriptor(name: String, generatedSerializer: GeneratedSerializer<*>) : PluginGeneratedSerialDescriptor(name, generatedSerializer, 1) {
    override val isInline: Boolean
        get() = true
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InlineSerialDescriptor) return false
        // A differing serial name rejects before any element is compared.
        if (serialName != other.serialName) return false

        // Only inline descriptors with the same type parameters and element names/kinds are equal
        return other.isInline &&
                typeParameterDescriptors().contentEquals(other.typeParameterDescriptors()) &&
                elementsCount == other.elementsCount &&
                (0 until elementsCount).all {
                    getElementDescriptor(it).serialName == other.getElementDescriptor(it).serialName &&
                            getElementDescriptor(it).kind == other.getElementDescriptor(it).kind
                }
    }

    override fun hashCode(): Int {
        return super.hashCode() * 31
    }
}
