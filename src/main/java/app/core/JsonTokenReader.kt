/*
 * Reads tokens from an in-memory string, with currentPosition marking the next unread character
 * and -1 marking an exhausted or failed reader. Every scanning method skips the same four
 * whitespace characters: space, newline, carriage return and tab. consumeKeyString returns
 * unescaped keys by substring and hands escaped ones to consumeEscapedString. peekValueForKey
 * performs a lookahead that always restores the saved position.
 */
package app.core

/** A [TokenReader] that reads a string. */
@Suppress("EXPERIMENTAL_API_USAGE")
open class JsonTokenReader(private val source: String) : TokenReader() {

	override fun input(): String = source

	override fun indexOrEof(index: Int) = when {
		index < input().length -> index
		else -> -1
	}

	override fun skipWhitespaces(): Int {
		if (currentPosition == -1) return currentPosition
		val source = input()
		var index = currentPosition
		while (index < source.length) {
			when (source[index]) {
				' ', '\n', '\r', '\t' -> index++
				else -> break
			}
		}
		currentPosition = index
		return index
	}

	/**
	 * Stops on the first non-whitespace character without consuming it, so the next read starts
	 * there. At the end of input it returns false, with the position left at the input length.
	 */
	override fun canConsumeValue(): Boolean {
		if (currentPosition == -1) return false
		val source = input()
		var index = currentPosition
		while (index < source.length) {
			when (val c = source[index]) {
				' ', '\n', '\r', '\t' -> index++
				else -> {
					currentPosition = index
					return isValidValueStart(c)
				}
			}
		}
		currentPosition = index
		return false
	}

	override fun consumeKeyString(): String {
		// Consume the opening quote.
		consumeExpected('"')

		val start = currentPosition
		// For the input "id": 1 at position 0, the opening quote is consumed, start is 1 and end
		// is 3. The key id is returned, and the position is left at 4, just past the closing
		// quote.
		val end = input().indexOf('"', start)
		if (end == -1) {
			consumeStringLenient()
			fail(1, false)
		}

		// Look for an escape character.
		for (index in start until end) {
			if (input()[index] == '\\') {
				return consumeEscapedString(input(), currentPosition, index)
			}
		}

		currentPosition = end + 1
		return input().substring(start, end)
	}

	override fun consumeNextToken(): Byte {
		val source = input()
		var index = currentPosition
		while (index != -1) {
			if (index >= source.length) break
			when (val c = source[index++]) {
				' ', '\n', '\r', '\t' -> Unit
				else -> {
					currentPosition = index
					return charToTokenClass(c)
				}
			}
		}
		// Reaching the end, or starting at -1, leaves the position at the input length and returns
		// the EOF class.
		currentPosition = source.length
		return 10 /* EOF */
	}

	override fun consumeExpected(c: Char) {
		if (currentPosition == -1) failOnUnexpected(c)
		val source = input()
		var index = currentPosition
		while (index < source.length) {
			when (val d = source[index++]) {
				' ', '\n', '\r', '\t' -> Unit
				else -> {
					currentPosition = index
					if (d== c) {
						return
					} else {
						failOnUnexpected(c)
					}
				}
			}
		}
		// -1 records that the input ran out before the expected character appeared.
		currentPosition = -1
		failOnUnexpected(c)
	}

	override fun peekValueForKey(keyToMatch: String, isLenient: Boolean): String? {
		val savedPosition = currentPosition
		return try {
			when (consumeNextToken()) {
				// Matches only a token of class 0x06 whose string equals keyToMatch, then returns
				// the string that follows a token of class 0x05. Any other shape yields null.
				0x06.toByte() -> when (consumeStringValue(isLenient) == keyToMatch) {
					true -> {
						discardPeeked()
						when (consumeNextToken()) {
							0x05.toByte() -> consumeStringValue(isLenient)
							else -> null
						}
					}
					else -> null
				}
				else -> null
			}
		} finally {
			// The finally restores the saved position, so the peek never consumes input, even when
			// a nested read fails.
			currentPosition = savedPosition
			discardPeeked()
		}
	}
}
