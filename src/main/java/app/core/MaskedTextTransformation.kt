/*
 * Applies a parsed mask to text in a Compose text field and caches the last result, so a repeated
 * call with the same text does not format again. formatText and filter share formatResult and
 * transformedText. Whichever one sees new text replaces both, so a call to one changes what the
 * other later returns. MaskOffsetMapping moves cursor positions between raw and displayed text by
 * walking the elements from the result's i().
 */
package app.core

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import io.github.skeptick.inputmask.core.b
import io.github.skeptick.inputmask.core.c

open class MaskedTextTransformation(mask: String) : VisualTransformation {
    private val mask = MaskSource.parse(mask)
    /**
     * Formatting the empty string up front means transformedText exists before the first call to
     * filter.
     */
    private var formatResult = io.github.skeptick.inputmask.core.d.g(this.mask, "")
    private var transformedText = TransformedText(AnnotatedString(formatResult.h()), MaskOffsetMapping(formatResult))

    open fun formatText(text: String): String {
        // This cache check compares against j(), while filter compares against g().
        if (formatResult.j() == text) {
            return formatResult.g()
        }
        formatResult = io.github.skeptick.inputmask.core.d.f(mask, text, false)
        transformedText = TransformedText(AnnotatedString(formatResult.h()), MaskOffsetMapping(formatResult))
        return formatResult.g()
    }

    override fun filter(text: AnnotatedString): TransformedText {
        if (text.text == formatResult.g()) {
            return transformedText
        }
        formatResult = io.github.skeptick.inputmask.core.d.f(mask, text.text, false)
        transformedText = TransformedText(AnnotatedString(formatResult.h()), MaskOffsetMapping(formatResult))
        return transformedText
    }

    class MaskOffsetMapping(private val formatResult: b) : OffsetMapping {
        // Shifts the offset by the number of mask literals (c.b) met before it.
        override fun originalToTransformed(offset: Int): Int {
            var nonDecCharCount = 0
            var counter = offset
            for (char in formatResult.i()) {
                // The counter falls below zero when an element's f() is larger than what remains
                // of the offset, and the walk then stops.
                if (counter < 0) break
                when (char) {
                    is c.b -> nonDecCharCount++
                    is c.d -> if (counter == 0) break else counter -= char.f()
                    is c.c -> if (counter == 0) break else counter -= char.f()
                    else -> if (counter == 0) break
                }
            }
            // Example: offset 2 over [c.b, c.d with f()=1, c.d with f()=1] counts one literal and
            // brings the counter from 2 to 0, so the result is 3.
            return offset + nonDecCharCount
        }

        /**
         * Counts the mask literals before the displayed offset and subtracts them. Example: offset
         * 3 over [c.b, c.d with f()=1, c.d with f()=1] finds one literal and returns 2.
         */
        override fun transformedToOriginal(offset: Int): Int {
            var nonDecCharCount = 0
            var counter = offset

            for (char in formatResult.i()) {
                val index = counter - nonDecCharCount
                // The index is the displayed offset not yet covered by literals or consumed
                // elements; once it is zero or below, no more literals come before the offset.
                if (index <= 0) break
                when (char) {
                    is c.b -> nonDecCharCount++
                    is c.d -> counter -= char.f()
                    is c.c -> counter -= char.f()
                }
            }
            return offset - nonDecCharCount
        }
    }
}
