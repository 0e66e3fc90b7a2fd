package app.core

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.SerializersModuleCollector
import kotlin.reflect.KClass

/**
 * Lookups return nullable results, so a caller must handle a null serializer. Contextual lookups
 * take an empty type-argument list by default for classes without generic parameters.
 */
abstract class SerializersModuleBase {
    public abstract fun registerModule(module: SerializersModuleCollector)
    /**
     * Gets the contextual serializer for the given [KClass] instance.
     */
    public abstract fun getContextual(kClass: KClass<*>, typeArgumentsSerializers: List<KSerializer<*>> = emptyList()): KSerializer<*>?
    public abstract fun hasPolymorphic(): Boolean
    /**
     * Gets the polymorphic deserializer for the given [serializedClassName] that represents the
     * serial name of the [baseClass] subclass.
     */
    public abstract fun getPolymorphic(baseClass: KClass<*>, serializedClassName: String): DeserializationStrategy<*>?
    /**
     * Gets the polymorphic serializer for the given [value] that is an instance of the [baseClass] subclass.
     */
    public abstract fun getPolymorphicSerializer(baseClass: KClass<*>, value: Any): SerializationStrategy<*>?
}
