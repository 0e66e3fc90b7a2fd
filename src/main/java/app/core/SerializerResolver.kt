/*
 * Chooses a kotlinx serializer either from a runtime value or from a Ktor TypeInfo.
 * serializerByValue and collectionSerializer call each other to walk lists, sets and maps, and
 * they require every non-null element of a collection to resolve to the same serial name.
 * serializerByTypeInfo first tries the full KType for generic types, then a contextual serializer
 * from the module, then the class serializer, with nullability taken from the KType.
 */
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package app.core

import io.ktor.util.reflect.TypeInfo
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer
import kotlinx.serialization.serializerOrNull

@Suppress("UNCHECKED_CAST")
fun serializerByValue(
    value: Any?,
    module: SerializersModule,
): KSerializer<Any> {
    return when (value) {
        // A null value gets a nullable String serializer, since it carries no class to inspect.
        null -> String.serializer().nullable
        is List<*> -> ListSerializer(collectionSerializer(value, module))
        is Array<*> -> value
            .firstOrNull()
            ?.let { serializerByValue(it, module) }
            ?: ListSerializer(String.serializer())
        is Set<*> -> SetSerializer(collectionSerializer(value, module))
        is Map<*, *> -> MapSerializer(
            keySerializer = collectionSerializer(value.keys, module),
            valueSerializer = collectionSerializer(value.values, module),
        )
        else -> module.getContextual(value::class) ?: value::class.serializer()
    } as KSerializer<Any>
}

@Suppress("UNCHECKED_CAST")
fun collectionSerializer(
    collection: Collection<*>,
    module: SerializersModule,
): KSerializer<*> {
    val serializers = collection
        .filterNotNull()
        .map { serializerByValue(it, module) }
        .distinctBy { it.descriptor.serialName }

    // For example, listOf(1, 2) keeps one serializer for Int and passes, while listOf(1, "a")
    // yields two serial names and throws IllegalStateException.
    check(serializers.size <= 1) {
        "Serializing collections of different element types is not yet supported. " +
            "Selected serializers: ${serializers.map { it.descriptor.serialName }}"
    }
    // An empty or all-null collection has no serializers left after filtering, so String is used.
    val selected: KSerializer<*> = serializers.singleOrNull() ?: String.serializer() // Fallback serializer

    // A serializer that is already nullable is returned as it is, so it is never wrapped a second
    // time.
    if (selected.descriptor.isNullable) {
        return selected
    }
    selected as KSerializer<Any>

    // For example, listOf(1, null) resolves Int from the non-null element and returns its nullable
    // form.
    val nullability = collection.any { it == null }
    return if (nullability) {
        selected.nullable
    } else {
        selected
    }
}

fun SerializersModule.serializerByTypeInfo(
    typeInfo: TypeInfo,
): KSerializer<*> {
    val type = typeInfo.kotlinType
    if (type != null) {
        // Generic types are resolved through their full type with arguments
        val serializer = if (type.arguments.isEmpty()) null else this.serializerOrNull(type)
        if (serializer != null) {
            return serializer
        }
    }

    val contextual = getContextual(typeInfo.type)
    if (contextual != null) {
        return withNullability(contextual, typeInfo)
    }

    // The KClass serializer() extension throws SerializationException when the class has no
    // serializer.
    return withNullability(typeInfo.type.serializer(), typeInfo)
}

@Suppress("UNCHECKED_CAST")
fun withNullability(serializer: KSerializer<*>, info: TypeInfo): KSerializer<*> {
    val kType = info.kotlinType
    // Nullability comes only from the KType, so with no kotlinType the serializer is returned
    // unchanged.
    return if (kType != null && kType.isMarkedNullable) (serializer as KSerializer<Any>).nullable else serializer
}
