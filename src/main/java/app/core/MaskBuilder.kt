/*
 * Parses a mask pattern string into a Mask by feeding each character to a MaskScope. That scope
 * tracks three flags (in input, in extraction and escaped) and collects the elements. Square
 * brackets open and close an input group, where placeholder characters become typed slots. Braces
 * open and close an extraction group, and a backslash sets the escaped flag, which turns brackets,
 * braces and another backslash into fixed characters. fromMask runs parseMaskInto on the
 * MaskBuilder that MaskSource.build creates, and malformed patterns throw InvalidMaskError
 * subtypes.
 */
package app.core

import io.github.skeptick.inputmask.core.InvalidMaskError
import io.github.skeptick.inputmask.core.e

/**
 * Applies the lambda to a fresh MaskBuilder and wraps the elements it built. The MaskSource
 * receiver itself is never read.
 */
fun MaskSource.build(builder: MaskBuilder.() -> Unit): Mask {
    return Mask(MaskBuilder().apply(builder).buildElements())
}

fun fromMask(mask: String): Mask {
    fun parseMaskInto(s: String, scope: MaskScope) {

        for (char in s) {
            when (char) {
                '-' -> {
                    // Outside brackets, placeholder characters are literals that carry the current
                    // extraction flag. For example, "+9 [000]" yields fixed '+', '9' and ' ', then
                    // three addDigit(true) slots.
                    if (!scope.isInInput()) {
                        scope.addFixedChar(char, scope.isInExtraction())
                    } else {
                        // Inside brackets, '-' and '_' both add alphanumeric slots, with false and
                        // true respectively.
                        scope.addAlphanumeric(false)
                    }
                }
                '_' -> {
                    if (!scope.isInInput()) {
                        scope.addFixedChar(char, scope.isInExtraction())
                    } else {
                        scope.addAlphanumeric(true)
                    }
                }
                '9' -> {
                    if (!scope.isInInput()) {
                        scope.addFixedChar(char, scope.isInExtraction())
                    } else {
                        scope.addDigit(false)
                    }
                }
                '0' -> {
                    if (!scope.isInInput()) {
                        scope.addFixedChar(char, scope.isInExtraction())
                    } else {
                        scope.addDigit(true)
                    }
                }
                'A' -> {
                    if (!scope.isInInput()) {
                        scope.addFixedChar(char, scope.isInExtraction())
                    } else {
                        scope.addLetter(true)
                    }
                }
                'a' -> {
                    if (!scope.isInInput()) {
                        scope.addFixedChar(char, scope.isInExtraction())
                    } else {
                        scope.addLetter(false)
                    }
                }
                '…' -> {
                    if (!scope.isInInput()) {
                        scope.addFixedChar(char, scope.isInExtraction())
                    } else {
                        // The ellipsis repeats the kind of the preceding element
                        when (scope.elements().lastOrNull()) {
                            // Because lastOrNull is used, an ellipsis that is the first element,
                            // or that follows any other kind, falls to the plain addEllipsis
                            // branch.
                            e.d, e.g -> scope.addLetterEllipsis()
                            e.e, e.h -> scope.addAlphanumericEllipsis()
                            else -> scope.addEllipsis()
                        }
                    }
                }
                '[' -> {
                    // Escape is checked first, so an escaped bracket is literal even where an
                    // unescaped one would be an error.
                    if (scope.isEscaped()) {
                        scope.addFixedChar(char, scope.isInExtraction())
                    } else {
                        // Groups cannot nest: a '[' inside brackets or braces throws.
                        if (scope.isInInput()) throw InvalidMaskError.UnexpectedCharInInput(char)
                        if (scope.isInExtraction()) throw InvalidMaskError.UnexpectedCharInExtraction(char)
                        scope.setInInput(true)
                    }
                }
                ']' -> {
                    when {
                        // The escape check comes before the closing check, so an escaped ']' stays
                        // a literal.
                        scope.isEscaped() -> scope.addFixedChar(char, scope.isInExtraction())
                        scope.isInInput() -> scope.setInInput(false)
                        // A ']' inside braces but outside brackets is rejected, and a ']' with no
                        // open group reports an unmatched closing.
                        scope.isInExtraction() -> throw InvalidMaskError.UnexpectedCharInExtraction(char)
                        else -> throw InvalidMaskError.UnexpectedInputClosing()
                    }
                }
                '{' -> {
                    if (scope.isEscaped()) {
                        scope.addFixedChar(char, scope.isInExtraction())
                    } else {
                        if (scope.isInInput()) throw InvalidMaskError.UnexpectedCharInInput(char)
                        if (scope.isInExtraction()) throw InvalidMaskError.UnexpectedCharInExtraction(char)
                        scope.setInExtraction(true)
                    }
                }
                '}' -> {
                    if (scope.isEscaped()) {
                        scope.addFixedChar(char, scope.isInExtraction())
                    } else {
                        // The input group must close before its extraction: "{[00}]" throws at
                        // '}'.
                        if (scope.isInInput()) throw InvalidMaskError.UnexpectedCharInInput(char)
                        if (!scope.isInExtraction()) throw InvalidMaskError.UnexpectedExtractionClosing()
                        scope.setInExtraction(false)
                    }
                }
                '\\' -> {
                    when {
                        // A backslash is never allowed inside brackets, even when the escaped flag
                        // is already set.
                        scope.isInInput() -> throw InvalidMaskError.UnexpectedCharInInput(char)
                        scope.isEscaped() -> scope.addFixedChar(char, scope.isInExtraction())
                        else -> scope.setEscaped(true)
                    }
                }

                else -> {
                    // Other characters are literal outside brackets and invalid inside them, so
                    // "[0x]" throws at 'x'.
                    if (!scope.isInInput()) {
                        scope.addFixedChar(char, scope.isInExtraction())
                    } else {
                        throw InvalidMaskError.UnexpectedCharInInput(char)
                    }
                }
            }
        }
    }
    return MaskSource.build {
        parseMaskInto(mask, this)
    }
}
