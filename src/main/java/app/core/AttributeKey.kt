/*
 * Typed key made of a non-blank name and a Ktor TypeInfo. Two keys are equal only when both name
 * and type match, and hashCode combines the same two fields.
 */
package app.core

import io.ktor.util.reflect.TypeInfo

class AttributeKey<T : Any>(val name: String, val type: TypeInfo) {
    init {
        require(name.isNotBlank()) { "Name can't be blank" }
    }

    override fun toString(): String = "AttributeKey: $name"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AttributeKey<*>) return false

        if (name != other.name) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int = 31 * name.hashCode() + type.hashCode()
}
