package app.core

import kotlin.reflect.KClass

/**
 * Unwraps ko1 recursively until a vD is reached; any other type yields null.
 */
public fun jo1.getKClass(): KClass<*>? = when (this) {
    is vD -> this.b
    is ko1 -> this.j().getKClass()
    else -> null
}

public fun jo1.withContext(context: KClass<*>): jo1 =
    vD(this, context)

public fun Ko1.findSerializer(descriptor: jo1): jo1? {
    return descriptor.getKClass()?.let { kClass ->
        c(kClass)?.a()
    }
}
