package app.core

/**
 * The serial descriptor under its shortened name, as the serialization copies (SetConversion,
 * SerializerUtilsKt) take it.
 */
typealias jo1 = kotlinx.serialization.descriptors.SerialDescriptor
