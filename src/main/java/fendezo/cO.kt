package fendezo

/**
 * The decoder under its shortened name, as [Ae0.e] reads from it.
 */
typealias cO = kotlinx.serialization.encoding.Decoder
