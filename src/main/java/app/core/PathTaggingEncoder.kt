/*
 * Tagged decoder base whose tags are dotted paths: each element's tag joins the current tag with
 * its element name, and toPathString renders the whole tag stack.
 */
package app.core

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor

@OptIn(ExperimentalSerializationApi::class)
internal abstract class PathTaggingEncoder : AbstractTaggedDecoder() {

    abstract fun joinNestedName(parent: String, nestedName: String): String

    open fun nestedNameOf(descriptor: SerialDescriptor, index: Int): String {
        return descriptor.getElementName(index)
    }

    /**
     * Final, so subclasses shape tags only through nestedNameOf and joinNestedName.
     */
    final override fun SerialDescriptor.getTag(index: Int): String {
        return qualifyName(nestedNameOf(this, index))
    }

    fun qualifyName(nestedName: String): String {
        // At the root there is no current tag, so the parent passed to joinNestedName is "".
        val parent = currentTagOrNull ?: ""
        return joinNestedName(parent, nestedName)
    }

    fun toPathString(): String {
        return when {
            tagStack.isEmpty() -> {
                "$"
            }

            else -> {
                // Tags ["user", "name"] give "$.user.name"; an empty stack gives "$".
                tagStack.joinToString(prefix = "$.", separator = ".")
            }
        }
    }
}
