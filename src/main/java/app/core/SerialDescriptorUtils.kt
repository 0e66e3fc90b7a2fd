/*
 * Helps a JSON encoder choose how to write a value from its serial descriptor. unwrapDescriptor
 * strips contextual and inline wrappers to reach the descriptor that decides the shape, and
 * chooseWriteMode uses it on map keys.
 */
package app.core

import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.getContextualDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

internal object SerialDescriptorUtils {

    fun unwrapDescriptor(
        descriptor: SerialDescriptor,
        module: SerializersModule
    ): SerialDescriptor {
        var result = descriptor
        // A contextual descriptor with no registration in the module is returned unchanged. An
        // inline one is replaced by its single element's descriptor, recursively.
        if (result.kind == SerialKind.CONTEXTUAL) {
            val contextual = module.getContextualDescriptor(result)
            if (contextual != null) {
                return unwrapDescriptor(contextual, module)
            }
        } else if (result.isInline) {
            result = unwrapDescriptor(
                result.getElementDescriptor(0),
                module
            )
        }

        return result
    }

    fun chooseWriteMode(
        json: Json,
        desc: SerialDescriptor
    ): WriteMode {
        return when (val kind = desc.kind) {
            is PolymorphicKind -> WriteMode.POLY_OBJ
            StructureKind.LIST -> WriteMode.LIST
            StructureKind.MAP -> {
                val keyDescriptor = unwrapDescriptor(desc.getElementDescriptor(0), json.serializersModule)
                val keyKind = keyDescriptor.kind
                // An Int, String or enum key, or an inline class wrapping one, is written as MAP.
                // A class key throws unless allowStructuredMapKeys is set, and is then written as
                // LIST.
                when {
                    (keyKind is PrimitiveKind)
                            || (keyKind == SerialKind.ENUM) ->
                        WriteMode.MAP

                    !json.configuration.allowStructuredMapKeys -> throw JsonExceptions.invalidMapKey(
                        keyDescriptor
                    )

                    else -> WriteMode.LIST
                }
            }

            else -> WriteMode.OBJ
        }
    }
}
