/*
 * Decodes successive values of type T from one shared lexer. Each next call builds a fresh
 * object-mode decoder at the lexer's current position.
 */
package app.core

private class StreamDecodingIterator<T : Any>(
    private val json: Json,
    private val lexer: JsonLexer,
    private val deserializer: DeserializationStrategy<T>
) : Iterator<T> {

    override fun hasNext(): Boolean = lexer.hasNextValue()

    override fun next(): T {
        return StreamingJsonDecoder(json, WriteMode.OBJ, lexer, deserializer.descriptor, null)
            .decodeSerializableValue(deserializer)
    }
}
