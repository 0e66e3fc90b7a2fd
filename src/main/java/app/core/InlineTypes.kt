package app.core

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * A set of [SerialDescriptor]s for all unsigned number types at once.
 */
internal val UNSIGNED_INLINE_TYPES: Set<SerialDescriptor> = setOf(
    UInt.serializer().descriptor,
    ULong.serializer().descriptor,
    UByte.serializer().descriptor,
    UShort.serializer().descriptor,
)

/**
 * Returns `true` if this inline [SerialDescriptor] equals [JsonPrimitive2.inlineDescriptor].
 */
internal fun SerialDescriptor.isInlineIdentity(): Boolean = isInline && this == JsonPrimitive2.inlineDescriptor()

/**
 * Returns `true` if this [SerialDescriptor] is for an [inline value class][Inline] of one of the numeric types [kotlin.UInt],
 * [kotlin.ULong], [kotlin.UByte], or [kotlin.UShort].
 */
internal fun SerialDescriptor.isUnsignedInline(): Boolean = isInline && this in UNSIGNED_INLINE_TYPES
