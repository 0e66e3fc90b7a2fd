/*
 * Resolves kotlinx.serialization serializers for classes and reflected Kotlin types.
 * findSerializer tries a cached converter first, then a platform class serializer, a contextual
 * one from the module, and finally a polymorphic serializer for interfaces. For generic types the
 * argument serializers are resolved before the class itself. The entry points differ in whether a
 * missing serializer yields null or reaches a failure helper.
 */
package app.core

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import kotlin.Pair
import kotlin.Triple
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer

object SerializerLookup {

    /**
     * Serializers are read by position: one for lists and sets, two for maps, entries and pairs,
     * three for triples, and a shorter list fails on indexing. For List<String> the result is
     * ListKSerializer over the String serializer, and an unmatched class gives null.
     */
    fun builtinSerializer(
        klass: KClass<Any>,
        serializers: List<KSerializer<*>>,
        elementClassifierIfArray: () -> KClassifier?
    ): KSerializer<*>? {
        return if (klass == Collection::class || klass == List::class || klass == MutableList::class || klass == ArrayList::class) {
            ListKSerializer(serializers[0])
        } else if (klass == HashSet::class) {
            HashSetKSerializer(serializers[0])
        } else if (klass == Set::class || klass == MutableSet::class || klass == LinkedHashSet::class) {
            LinkedHashSetKSerializer(serializers[0])
        } else if (klass == HashMap::class) {
            HashMapKSerializer(serializers[0], serializers[1])
        } else if (klass == Map::class || klass == MutableMap::class || klass == LinkedHashMap::class) {
            LinkedHashMapKSerializer(serializers[0], serializers[1])
        } else if (klass == Map.Entry::class) {
            BuiltinSerializers.mapEntrySerializer(serializers[0], serializers[1])
        } else if (klass == Pair::class) {
            BuiltinSerializers.pairSerializer(serializers[0], serializers[1])
        } else if (klass == Triple::class) {
            BuiltinSerializers.tripleSerializer(serializers[0], serializers[1], serializers[2])
        } else if (MapFactory2.isReferenceArray(klass)) {
            // elementClassifierIfArray is invoked only here, for reference arrays, and its result
            // is cast to the element class.
            BuiltinSerializers.arraySerializer(elementClassifierIfArray() as KClass<Any>, serializers[0])
        } else {
            null
        }
    }

    fun createArraySerializer(
        kClass: KClass<Any>,
        serializers: List<KSerializer<*>>
    ): KSerializer<*>? {
        val typedArray = serializers.toTypedArray()
        return MapFactory2.constructSerializer(kClass, *typedArray)
    }

    fun makeNullable(serializer: KSerializer<*>, isNullable: Boolean): KSerializer<*> {
        if (isNullable) {
            return BuiltinSerializers.nullableSerializer(serializer)
        }
        return serializer
    }

    fun serializerForClass(
        kClass: KClass<Any>,
        serializers: List<KSerializer<*>>,
        elementClassifierIfArray: () -> KClassifier?
    ): KSerializer<*>? {
        // Built-in types take precedence; any other class goes to constructSerializer with the
        // same argument serializers spread as varargs.
        return SerializerLookup.builtinSerializer(kClass, serializers, elementClassifierIfArray)
            ?: SerializerLookup.createArraySerializer(kClass, serializers)
    }

    fun serializerForType(
        moduleBase: SerializersModuleBase,
        type: KType
    ): KSerializer<*> {
        // Passing true asks the lookup to fail on missing type-argument serializers; a null result
        // goes to platformSerializerNotRegistered, so only a non-null serializer is returned.
        val orNull = findSerializer(moduleBase, type, true)
        if (orNull == null) {
            MapFactory2.platformSerializerNotRegistered(DescriptorArraysKt.kclass(type))
        }
        return orNull
    }

    /**
     * A class with no platform serializer is passed to serializerNotFound; otherwise that
     * serializer is returned.
     */
    fun serializerOrThrow(kClass: KClass<Any>): KSerializer<*> {
        val serializer = PlatformSerializers.classSerializerOrNull(kClass)
        if (serializer == null) {
            DescriptorArraysKt.serializerNotFound(kClass)
        }
        return serializer
    }

    fun findSerializer(
        moduleBase: SerializersModuleBase,
        type: KType,
        failOnMissingTypeArgSerializer: Boolean
    ): KSerializer<*>? {
        val kClass = DescriptorArraysKt.kclass(type)
        val isMarkedNullable = type.isMarkedNullable
        val typeArguments = type.arguments.map { DescriptorArraysKt.typeOrThrow(it) }

        // Cached lookup first; an interface with a contextual serializer skips the cache
        val cached = if (typeArguments.isEmpty()) {
            if (!MapFactory2.isInterface(kClass) || moduleBase.getContextual(kClass) == null) {
                TypeConverters.createConverter(kClass, isMarkedNullable)
            } else {
                null
            }
        } else if (!moduleBase.hasInterfaceContextualSerializers()) {
            // The typed cache is skipped whenever the module holds any interface contextual
            // serializer, not just one for this class, and a failed cache result becomes null.
            TypeConverters.createTypedConverter(kClass, typeArguments, isMarkedNullable).getOrNull()
        } else {
            null
        }
        if (cached != null) {
            return cached
        }

        val serializer = if (typeArguments.isEmpty()) {
            PlatformSerializers.classSerializerOrNull(kClass)
                ?: moduleBase.getContextual(kClass)
                ?: if (MapFactory2.isInterface(kClass)) InterfacePolymorphicSerializer(kClass) else null
        } else {
            // If the argument serializers come back null, the lookup returns null before the class
            // itself is examined.
            val argumentSerializers = PlatformSerializers.serializersForTypes(
                moduleBase,
                typeArguments,
                failOnMissingTypeArgSerializer
            ) ?: return null
            // The lambda yields the first type argument's classifier, the element type when kClass
            // is an array, e.g. String for Array<String>.
            PlatformSerializers.parametrizedSerializer(kClass, argumentSerializers) { typeArguments[0].classifier }
                ?: moduleBase.getParametrizedContextual(kClass, argumentSerializers)
                ?: if (MapFactory2.isInterface(kClass)) InterfacePolymorphicSerializer(kClass) else null
        }
        if (serializer != null) {
            // Cached results already carry nullability, so only serializers found here are
            // wrapped.
            return makeNullable(serializer, isMarkedNullable)
        }
        return null
    }

    fun serializerForTypeOrNull(
        moduleBase: SerializersModuleBase,
        type: KType
    ): KSerializer<*>? {
        // Unlike serializerForType, a null result is returned as is, and false is passed for
        // missing type-argument serializers.
        return findSerializer(moduleBase, type, false)
    }

    /**
     * The compiled serializer wins; K71.b is consulted only when it is null.
     */
    fun serializerOrDefault(kClass: KClass<Any>): KSerializer<*>? {
        val compiled = MapFactory2.compiledSerializerOrNull(kClass)
        return compiled ?: K71.b(kClass)
    }

    /**
     * With the flag set, each argument goes through PlatformSerializers.serializer. Otherwise the
     * first argument without a serializer returns null from the whole function, so [Int, a class
     * with none] gives null, not a shorter list.
     */
    fun typeSerializers(
        moduleBase: SerializersModuleBase,
        typeArguments: List<KType>,
        failOnMissingTypeArgSerializer: Boolean
    ): List<KSerializer<*>>? {
        val serializers: List<KSerializer<*>>
        if (failOnMissingTypeArgSerializer) {
            serializers = typeArguments.map { PlatformSerializers.serializer(moduleBase, it) }
        } else {
            serializers = typeArguments.map {
                PlatformSerializers.typeSerializerOrNull(moduleBase, it) ?: return null
            }
        }
        return serializers
    }
}
