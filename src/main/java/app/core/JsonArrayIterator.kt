/*
 * Decodes the elements of a JSON array one at a time from a token reader. hasNext looks for the
 * closing bracket and, once it is found, rejects anything after it except whitespace. next reads
 * the comma before every element except the first and then decodes that element. hasNext must run
 * before each next call, because next does not check for the end itself.
 */
package app.core

internal class JsonArrayIterator<T>(
    private val json: Json, private val lexer: JsonTokenReader2, private val deserializer: DeserializationStrategy<T>
) : Iterator<T> {
    /**
     * Skips the comma check for the first element only.
     */
    private var first = true
    /**
     * Once the closing bracket has been consumed, later calls return false without reading
     * further.
     */
    private var finished = false

    override fun hasNext(): Boolean {
        if (finished)
            return false
        if (lexer.peekNextToken() == TC_END_LIST) {
            finished = true; lexer.consumeNextToken(TC_END_LIST)
            if (lexer.hasMoreInput()) {
                // A second array right after this one is reported as an error, not merged.
                if (lexer.peekNextToken() == TC_BEGIN_LIST) {
                    fail(
                        lexer,
                        "There is a start of the new array after the one parsed to sequence. ARRAY_WRAPPED mode doesn't merge consecutive arrays.\n" +
                                "If you need to parse a stream of arrays, please use WHITESPACE_SEPARATED mode instead."
                    )
                }
                lexer.skipWhitespaces()
                if (lexer.hasMoreInput())
                    fail(lexer, "Expected the end of the input after the array, but found trailing content.")
            }
            return false
        }
        // Input that ends without a closing bracket is reported as a missing end-of-list token.
        if (!lexer.hasMoreInput() && !finished) expectToken(lexer, TC_END_LIST)
        return true
    }

    override fun next(): T {
        if (first) first = false
        else lexer.expect(',')
        val decoder = StreamingJsonDecoder(json, WriteMode.OBJ, lexer, deserializer.descriptor, null)
        return decoder.decodeSerializableValue(deserializer)
    }
}
