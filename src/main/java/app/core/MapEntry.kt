package app.core

internal class MapEntry(override val key: Any?, private var entryValue: Any?) : MutableMap.MutableEntry<Any?, Any?> {
    override val value: Any? get() = entryValue

    /**
     * Returns the value just stored.
     */
    override fun setValue(newValue: Any?): Any? {
        assignValue(newValue)
        return value
    }

    fun assignValue(newValue: Any?) {
        entryValue = newValue
    }

    /**
     * Any Map.Entry with an equal key and value counts as equal, whatever its class.
     */
    override fun equals(other: Any?): Boolean = other is Map.Entry<*, *> && other.key == key && other.value == value

    override fun hashCode(): Int = 17 * 31 + key!!.hashCode() + value!!.hashCode()

    override fun toString(): String = "$key=$value"
}
