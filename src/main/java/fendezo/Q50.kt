package fendezo

/**
 * The encoder under its shortened name, as [Ae0.b] writes to it.
 */
typealias Q50 = kotlinx.serialization.encoding.Encoder
