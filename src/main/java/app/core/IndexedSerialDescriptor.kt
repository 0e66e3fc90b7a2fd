/*
 * Describes an enum-kind serial type and gives each element an object descriptor. It extends the
 * library's internal plugin descriptor class, which the file-level suppression allows. Equality,
 * hashing and printing depend only on the serial name and the element names.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.elementNames
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class)
internal class IndexedSerialDescriptor(
    name: String,
    elementsCount: Int
) : PluginGeneratedSerialDescriptor(name, elementsCount = elementsCount) {
    override val kind: SerialKind = SerialKind.ENUM

    @OptIn(InternalSerializationApi::class)
    private val elements:  Array<SerialDescriptor> by lazy {
        Array(elementsCount) { i -> buildSerialDescriptor("$name.${getElementName(i)}", StructureKind.OBJECT) }
    }

    override fun getElementDescriptor(index: Int): SerialDescriptor = elements[index]

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SerialDescriptor) return false
        // Any enum descriptor with the same serial name and element-name set counts as equal,
        // whatever its class.
        if (other.kind !== SerialKind.ENUM) return false
        if (serialName != other.serialName) return false
        if (serialNameSet() != other.serialNameSet()) return false

        return true
    }


    override fun hashCode(): Int {
        var result = serialName.hashCode()
        // With no element names the fold yields 1, so the hash is 31 times the name's hash plus 1.
        result = 31 * result + elementNames.fold(1) { acc, elementName -> 31 * acc + (elementName?.hashCode() ?: 0) }
        return result
    }



    override fun toString(): String {
        // A descriptor named Color with elements Red and Green prints as Color(Red, Green).
        return elementNames.joinToString(", ", "$serialName(", ")")
    }
}
