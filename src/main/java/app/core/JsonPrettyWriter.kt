/*
 * Pretty-printing JSON composer: indent and unindent track the nesting depth, and each item after
 * the first starts a new line with the configured indent repeated once per level.
 */
package app.core

import kotlinx.serialization.json.Json

class JsonPrettyWriter(writer: JsonWriterSink, private val json: Json) : JsonOutputComposer(writer) {
    private var indentLevel = 0

    override fun indent() {
        isFirstItem = true
        indentLevel++
    }

    override fun nextItem() {
        isFirstItem = false
        print("\n")
        // At depth 2 with a four-space indent, this prints eight spaces.
        repeat(indentLevel) { print(json.configuration.prettyPrintIndent) }
    }

    override fun nextItemIfNotFirst() {
        if (isFirstItem) isFirstItem = false
        else nextItem()
    }

    override fun space() {
        printChar(' ')
    }

    override fun unindent() {
        indentLevel--
    }
}
