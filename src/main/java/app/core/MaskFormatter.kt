/*
 * Masks a string by walking the mask items in order, while a MaskTextBuilder tracks the input
 * position. An item either takes matching input, drops rejected input, or emits a fixed part.
 * isAppendNextMaskedChar tells the next e.b item whether the preceding k item took a character. If
 * the input ends before the mask does, the function returns early through b.g.b.
 */
package app.core

import io.github.skeptick.inputmask.core.b
import io.github.skeptick.inputmask.core.c
import io.github.skeptick.inputmask.core.e
import io.github.skeptick.inputmask.core.j
import io.github.skeptick.inputmask.core.k
import io.github.skeptick.inputmask.core.l

fun Mask.applyMask(text: String, withFixed: Boolean): b {
    // An empty mask hands only the text to b.g.a.
    if (isEmpty()) {
        return b.g.a(text)
    }

    val inText = MaskTextBuilder(text.length)
    val maskItems = items

    var isAppendNextMaskedChar = true

    for (index in maskItems.indices) {
        when (val item = maskItems[index]) {
            is l -> {
                // Drops input up to the first accepted character and then takes it. For example,
                // input "ab1" with a predicate that is true only for '1' drops two characters and
                // takes one.
                val isContainsAndProcessed = inText.skipUntilMatch(text, c(item))
                if (isContainsAndProcessed) {
                    inText.take(1)
                }
                if (!isContainsAndProcessed) {
                    // The value ended before the mask did.
                    return b.g.b(text, inText.build())
                }
            }
            is k -> {
                val predicate = c(item)
                val next = text.getOrNull(inText.position)
                // A missing or rejected character clears the flag, so a following e.b item
                // searches ahead instead of checking directly.
                isAppendNextMaskedChar = next != null && predicate(next)
                if (isAppendNextMaskedChar) {
                    inText.take(1)
                }
            }
            is e.b -> {
                // At position 0 without withFixed, the fixed part is appended without reading any
                // input.
                if (inText.position == 0 && withFixed.not()) {
                    inText.appendFixed(item)
                } else if (isAppendNextMaskedChar) {
                    val predicate = c(item)
                    val next = text.getOrNull(inText.position)
                    if (next != null && predicate(next)) {
                        inText.takeFixed(item)
                    } else {
                        inText.appendFixed(item)
                    }
                } else {
                    val isContainsAndProcessed = inText.skipUntilMatch(text, c(item))
                    if (isContainsAndProcessed) {
                        // item.b() decides between taking the match as the fixed part and skipping
                        // over it.
                        if (item.b()) {
                            inText.takeFixed(item)
                        } else {
                            inText.skip(1)
                        }
                    }
                    if (!isContainsAndProcessed) {
                        // The value ended before the mask did.
                        return b.g.b(text, inText.build())
                    }
                    // Restores the direct check for later e.b items.
                    isAppendNextMaskedChar = true
                }
            }
            is j -> {
                // Takes every matching run and drops every non-matching run until the value ends.
                val predicate = c(item)
                // Each pass consumes at least one character. A zero match count means the next
                // character fails the predicate, so the drop count is then at least one.
                while (inText.position != text.length) {
                    val rest = text.substring(inText.position)
                    val matched = rest.countLeading(predicate)
                    if (matched != 0) {
                        inText.take(matched)
                    } else {
                        inText.drop(rest.countLeading { !predicate(it) })
                    }
                }
            }
        }
    }

    return b(text, inText.build(), true)
}

// Drops value characters until one matches [predicate]; returns false once the value is exhausted.
private inline fun MaskTextBuilder.skipUntilMatch(text: String, predicate: (Char) -> Boolean): Boolean {
    if (position == text.length) {
        return false
    }
    val next = text.getOrNull(position)
    if (next != null && predicate(next)) {
        return true
    }
    // Returns true only if a matching character remains after the drop.
    drop(text.substring(position).countLeading { !predicate(it) })
    return position != text.length
}

// Number of leading characters that satisfy [predicate].
private inline fun CharSequence.countLeading(predicate: (Char) -> Boolean): Int {
    var count = 0
    for (char in this) {
        if (!predicate(char)) {
            break
        }
        count++
    }
    return count
}
