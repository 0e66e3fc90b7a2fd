/*
 * Header parameter whose equality ignores letter case in name and value and ignores escapeValue.
 * hashCode lowercases both, so params that differ only in case hash alike.
 */
package app.core

class HeaderValueParam(
    val name: String,
    val value: String,
    val escapeValue: Boolean
) {
    constructor(name: String, value: String) : this(name, value, false)

    val key get() = name

    val content get() = value

    override fun equals(other: Any?): Boolean =
        (other is HeaderValueParam && other.name.equals(name, ignoreCase = true) && other.value.equals(value, ignoreCase = true))

    override fun hashCode(): Int {
        var result = name.lowercase().hashCode()
        // Because of +=, the result is 32 times the name hash plus the value hash.
        result += 31 * result + value.lowercase().hashCode()
        return result
    }

    override fun toString(): String = "HeaderValueParam(name=$name, value=$value, escapeValue=$escapeValue)"
}
