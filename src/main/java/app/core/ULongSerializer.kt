// InlinePrimitiveDescriptor is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.InlinePrimitiveDescriptor

@OptIn(InternalSerializationApi::class)
object ULongSerializer : KSerializer<ULong> {
  /**
   * Marks the value as an inline wrapper of Long named kotlin.ULong, so formats write it as a
   * plain signed long.
   */
  override val descriptor: SerialDescriptor =
    InlinePrimitiveDescriptor("kotlin.ULong", Long.serializer())

  /**
   * toLong keeps all 64 bits, so values above Long.MAX_VALUE turn negative: ULong.MAX_VALUE is
   * written as -1.
   */
  override fun serialize(encoder: Encoder, value: ULong) =
    encoder.encodeInline(descriptor).encodeLong(value.toLong())

  /**
   * toULong reverses that bit reinterpretation, so -1 reads back as ULong.MAX_VALUE and every
   * value round-trips exactly.
   */
  override fun deserialize(decoder: Decoder) =
    decoder.decodeInline(descriptor).decodeLong().toULong()
}
