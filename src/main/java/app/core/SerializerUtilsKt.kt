/*
 * Attaches a KClass to a serial descriptor by wrapping it, reads that class back, and looks up a
 * descriptor by that class.
 */
package app.core

import kotlin.reflect.KClass
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * For other descriptor types the result is null.
 */
public fun SerialDescriptor.getKClass(): KClass<*>? = when (this) {
    is vD -> this.b
    is ko1 -> this.j().getKClass()
    else -> null
}

public fun SerialDescriptor.withContext(context: KClass<*>): SerialDescriptor =
    vD(this, context)

/**
 * Null when the descriptor carries no class.
 */
public fun Ko1.findSerializer(descriptor: SerialDescriptor): SerialDescriptor? {
    return descriptor.getKClass()?.let { kClass ->
        c(kClass)?.a()
    }
}
