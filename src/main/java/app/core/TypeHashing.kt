package app.core

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.elementDescriptors

/**
 * Computes the hash code of this descriptor from its serial name, the type parameters
 * and the serial names and kinds of its element descriptors.
 */
internal fun SerialDescriptor.typeHashCode(typeParams: Array<SerialDescriptor>): Int {
    var result = serialName.hashCode()
    result = 31 * result + typeParams.contentHashCode()
    val elements = elementDescriptors
    // Only each element's serial name and kind are hashed, not their nested elements. Element
    // order changes the result.
    val namesHash = elements.fold(1) { hash, element -> 31 * hash + element.serialName.hashCode() }
    val kindHash = elements.fold(1) { hash, element -> 31 * hash + element.kind.hashCode() }
    result = 31 * result + namesHash
    result = 31 * result + kindHash
    return result
}
