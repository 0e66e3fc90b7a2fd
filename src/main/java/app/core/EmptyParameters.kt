/*
 * A single shared Parameters value with no names or entries; every lookup finds nothing.
 */
package app.core

import io.ktor.http.Parameters

object EmptyParameters : Parameters, AsyncScope {

    override val caseInsensitiveName: Boolean get() = true

    override fun names(): Set<String> = emptySet()

    override fun entries(): Set<Map.Entry<String, List<String>>> = emptySet()

    // empty parameters don't have any values
    override fun getAll(name: String): List<String>? = null

    override fun isEmpty(): Boolean = true

    /**
     * Equal to any Parameters that reports itself empty, not just to this object.
     */
    override fun equals(other: Any?): Boolean = other is Parameters && other.isEmpty()

    /**
     * Prints the empty entry set, giving "Parameters []".
     */
    override fun toString(): String = "Parameters ${entries()}"
}
