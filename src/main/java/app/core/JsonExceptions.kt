package app.core

import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * The errors raised while choosing how a descriptor is written as JSON.
 */
internal object JsonExceptions {

    /**
     * A map key must be a primitive or an enum unless the configuration allows structured keys.
     */
    fun invalidMapKey(keyDescriptor: SerialDescriptor): SerializationException =
        SerializationException(
            "Value of type '${keyDescriptor.serialName}' can't be used in JSON as a key in the map. " +
                "It should have either primitive or enum kind, but its kind is '${keyDescriptor.kind}'.\n" +
                "Use 'allowStructuredMapKeys = true' in 'Json {}' builder to convert such maps to [key1, value1, key2, value2,...] arrays."
        )
}
