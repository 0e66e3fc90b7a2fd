package app.core

/**
 * The serial descriptor of a structure (a class, list or map) under the name PathStack gives it.
 */
typealias StructureDescriptor = kotlinx.serialization.descriptors.SerialDescriptor
