/*
 * Describes a primitive value by serial name and primitive kind, with no child elements. Every
 * element query throws IllegalStateException, since there is no valid index or name. Two
 * descriptors are equal when name and kind match, and hashCode uses the same two fields, so equal
 * descriptors hash alike.
 */
package app.core

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor

@Suppress("EXPERIMENTAL_API_USAGE_ERROR")
@OptIn(ExperimentalSerializationApi::class)
class PrimitiveDescriptor(override val serialName: String, override val kind: PrimitiveKind) : SerialDescriptor {

    /**
     * Zero elements, so no index is in range for the queries below.
     */
    override val elementsCount: Int get() = 0
    override fun getElementName(index: Int): String = error()
    override fun getElementIndex(name: String): Int = error()
    override fun getElementAnnotations(index: Int): List<Annotation> = error()
    override fun getElementDescriptor(index: Int): SerialDescriptor = error()
    override fun isElementOptional(index: Int): Boolean = error()

    /**
     * Returning Nothing lets this one helper stand in for each element query's return type.
     */
    private fun error(): Nothing = throw IllegalStateException("Primitive descriptor does not have elements")

    /**
     * Two separate instances with the same serial name and kind reach the else branch and are
     * equal.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is PrimitiveDescriptor -> false
        serialName != other.serialName -> false
        kind != other.kind -> false
        else -> true
    }

    override fun hashCode(): Int = serialName.hashCode() + 31 * kind.hashCode()
    /**
     * Shows only the serial name; the kind is left out.
     */
    override fun toString(): String = "PrimitiveDescriptor($serialName)"
}
