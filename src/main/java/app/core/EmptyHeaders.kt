/*
 * Provides a shared header set with no entries: it reports empty, returns null for any name and
 * prints as "Headers []".
 */
package app.core

internal object EmptyHeaders : HeaderEntries {
    override fun isEmpty(): Boolean {
        return true
    }

    override fun getValues(name: String): List<String>? {
        return null
    }

    override fun entries(): Set<Map.Entry<String, List<String>>> {
        return setOf<Map.Entry<String, List<String>>>()
    }

    override fun names(): Set<String?> {
        return setOf()
    }

    override fun toString(): String {
        return "Headers " + entries()
    }
}
