// InlinePrimitiveDescriptor is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.core

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.InlinePrimitiveDescriptor

/**
 * Descriptor of an inline class named [name] that wraps one primitive value written by
 * [primitiveSerializer].
 */
fun inlinePrimitiveDescriptor(name: String, primitiveSerializer: KSerializer<*>): SerialDescriptor =
    InlinePrimitiveDescriptor(name, primitiveSerializer)

/**
 * The same descriptor as [inlinePrimitiveDescriptor], under the name the unsigned serializers use.
 */
fun inlineSerialDescriptor(name: String, primitiveSerializer: KSerializer<*>): SerialDescriptor =
    inlinePrimitiveDescriptor(name, primitiveSerializer)
