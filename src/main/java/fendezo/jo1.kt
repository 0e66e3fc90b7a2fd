package fendezo

/**
 * The serial descriptor under its shortened name, as [Ae0.a] returns it.
 */
typealias jo1 = kotlinx.serialization.descriptors.SerialDescriptor
