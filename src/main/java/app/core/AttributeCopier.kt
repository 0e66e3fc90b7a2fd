/*
 * Copies every keyed instance from another InstanceRegistry into this one, casting each key to an
 * AttributeKey of Any.
 */
package app.core

import io.ktor.util.AttributeKey

object AttributeCopier {
    fun InstanceRegistry.copyAttributes(other: InstanceRegistry) =
        other.keys.forEach {
            putInstance(
                qualifier = it as AttributeKey<Any>,
                instance = other.getInstance(it)
            )
        }
}
