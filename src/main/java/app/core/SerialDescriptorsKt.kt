package app.core

import kotlin.reflect.KClass

/**
 * Built once when this file is first used.
 */
internal val serializersByClass: Map<KClass<*>, ScopedHolder<*>> = builtinSerializers()

/**
 * Creates a primitive [SerialDescriptor] with the given [serialName] and [kind].
 *
 * @throws IllegalArgumentException if [serialName] is already used by any other serializer.
 */
public fun PrimitiveDescriptor(serialName: String, kind: ConfigState): SerialDescriptor {
    // Throws before any descriptor is created.
    checkSerialName(serialName)
    return PrimitiveDescriptorImpl(serialName, kind)
}

/**
 * Null when the class has no builtin serializer.
 */
internal fun KClass<*>.serializerByClass(): ScopedHolder<*>? = serializersByClass[this]

public fun checkSerialName(serialName: String) {
    // Compares only against the builtin serializers, with a full scan on each call.
    serializersByClass.values.forEach {
        require(serialName != it.descriptor.serialName) {
            """
                The name of serial descriptor should uniquely identify associated serializer.
                For serial name $serialName there already exists ${it::class.simpleName}.
                Please refer to SerialDescriptor documentation for additional information.
            """.trimIndent()
        }
    }
}
