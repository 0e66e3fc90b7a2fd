/*
 * A map entry with a fixed key and a value that can be replaced; equality and hashing combine key
 * and value.
 */
package app.core

internal class MapEntry(override val key: Any?, private var entryValue: Any?) : MutableMap.MutableEntry<Any?, Any?> {
    override val value: Any? get() = entryValue

    /**
     * Returns the value held before this call.
     */
    override fun setValue(newValue: Any?): Any? {
        val previous = value
        assignValue(newValue)
        return previous
    }

    /**
     * Replaces the value without returning the old one.
     */
    fun assignValue(newValue: Any?) {
        entryValue = newValue
    }

    override fun equals(other: Any?): Boolean = other is Map.Entry<*, *> && other.key == key && other.value == value

    /**
     * Kotlin's hashCode on a null gives 0, so a null key and value hash to 0.
     */
    override fun hashCode(): Int = key.hashCode() xor value.hashCode()

    override fun toString(): String = "$key=$value"
}
