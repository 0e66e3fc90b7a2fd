/*
 * Picks an iterator for a stream of JSON values. determineFormat turns the requested mode into a
 * concrete one, peeking for the array-opening token when needed. jsonIterator then builds an
 * iterator that reads either whitespace-separated values or array elements.
 */
package app.core

fun <T> jsonIterator(
    mode: SequenceMode,
    json: JsonFormat,
    lexer: StreamLexer,
    deserializer: Deserializer<T>
): Iterator<T> = when (determineFormat(lexer, mode)) {
    SequenceMode.WHITESPACE_SEPARATED -> WhitespaceSeparatedIterator(json, lexer, deserializer)
    SequenceMode.ARRAY_WRAPPED -> ArrayWrappedIterator(json, lexer, deserializer)
    // determineFormat never returns AUTO_DETECT, so this branch only guards the when.
    SequenceMode.AUTO_DETECT -> error("AbstractJsonLexer.determineFormat must be called beforehand.")
}

fun determineFormat(lexer: JsonLexer, mode: SequenceMode): SequenceMode = when (mode) {
    SequenceMode.WHITESPACE_SEPARATED -> SequenceMode.WHITESPACE_SEPARATED
    SequenceMode.ARRAY_WRAPPED -> if (tryConsumeArrayStart(lexer)) {
        SequenceMode.ARRAY_WRAPPED
    } else {
        // Array mode was required but the opening token is missing, so the lexer reports a
        // failure.
        lexer.fail(8)
    }
    // Auto-detect consumes the opening token when present, so the array iterator starts at the
    // first element.
    SequenceMode.AUTO_DETECT -> if (tryConsumeArrayStart(lexer)) {
        SequenceMode.ARRAY_WRAPPED
    } else {
        SequenceMode.WHITESPACE_SEPARATED
    }
}

/** Consumes the next token if it is 8, the token that opens an array. */
fun tryConsumeArrayStart(lexer: JsonLexer): Boolean {
    if (lexer.peekNextToken() == 8.toByte()) {
        lexer.consumeNextToken(8)
        return true
    }
    return false
}
