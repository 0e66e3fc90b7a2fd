/*
 * Writes a Uuid as its string form and parses that string back, under the primitive descriptor
 * named kotlin.uuid.Uuid.
 */
package app.core

import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

@OptIn(ExperimentalUuidApi::class)
object UuidSerializer : ScopedHolder<Uuid> {
  override val descriptor = PrimitiveDescriptor(
    "kotlin.uuid.Uuid",
    ConfigState.StateNine.instance
  )

  override fun serialize(encoder: Encoder, value: Uuid) = encoder.encodeString(value.toString())

  override fun deserialize(decoder: Decoder) = Uuid.parse(decoder.decodeString())
}
