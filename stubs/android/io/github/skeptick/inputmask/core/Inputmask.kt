// Stand-in for the input-mask library io.github.skeptick:inputmask (not served here): only the
// members the app calls, under the short names of the library's shrunk build that the app imports.
// The parsing and formatting themselves are the app's (MaskBuilder.kt, MaskFormatter.kt,
// MaskTextBuilder.kt); here are the element and result types they work on.
package io.github.skeptick.inputmask.core

/** A mask string that can't be parsed. */
sealed class InvalidMaskError(message: String) : IllegalArgumentException(message) {
    class UnexpectedCharInInput(char: Char) : InvalidMaskError("Unexpected '$char' in [ ]")
    class UnexpectedCharInExtraction(char: Char) : InvalidMaskError("Unexpected '$char' in { }")
    class UnexpectedInputClosing : InvalidMaskError("']' without '['")
    class UnexpectedExtractionClosing : InvalidMaskError("'}' without '{'")
}

/** What a slot accepts. */
enum class SlotKind(val accepts: (Char) -> Boolean) {
    DIGIT(Char::isDigit),
    LETTER(Char::isLetter),
    ALPHANUMERIC(Char::isLetterOrDigit),
}

/** An element of a parsed mask: a fixed character ([e.b]) or a slot ([l], [k], [j]). */
sealed class e {

    /** A fixed character; [b] tells whether it belongs to the extracted value (it stood in { }). */
    class b(val char: Char, private val extracted: Boolean) : io.github.skeptick.inputmask.core.e() {
        fun b(): Boolean = extracted
    }

    /** Required digit, letter, alphanumeric; then the optional ones. */
    data object c : l(SlotKind.DIGIT)
    data object d : l(SlotKind.LETTER)
    data object e : l(SlotKind.ALPHANUMERIC)
    data object f : k(SlotKind.DIGIT)
    data object g : k(SlotKind.LETTER)
    data object h : k(SlotKind.ALPHANUMERIC)
}

/** A required slot. */
open class l(val kind: SlotKind) : e()

/** An optional slot. */
open class k(val kind: SlotKind) : e()

/** A slot repeated to the end of the value. */
class j(val kind: SlotKind) : e()

/** One step of the formatting of a value: drop, insert, skip or take input characters. */
abstract class c {
    /** Input characters removed from the value. */
    class a(private val count: Int) : io.github.skeptick.inputmask.core.c() {
        fun f(): Int = count
    }

    /** A fixed character inserted into the shown text. */
    class b(val char: io.github.skeptick.inputmask.core.e.b) : io.github.skeptick.inputmask.core.c()

    /** Input characters that matched fixed characters: kept and shown. */
    class c(private val count: Int) : io.github.skeptick.inputmask.core.c() {
        fun f(): Int = count
    }

    /** Input characters that filled slots: kept and shown. */
    class d(private val count: Int) : io.github.skeptick.inputmask.core.c() {
        fun f(): Int = count
    }

    companion object {
        /** Whether a character fits [element]. */
        operator fun invoke(element: io.github.skeptick.inputmask.core.e): (Char) -> Boolean = when (element) {
            is io.github.skeptick.inputmask.core.e.b -> { char -> char == element.char }
            is l -> element.kind.accepts
            is k -> element.kind.accepts
            is j -> element.kind.accepts
        }
    }
}

/**
 * The formatting of [input] by a mask: [i] the steps, [h] the text shown, [g] the value kept (the
 * input less the dropped characters), [j] the input; [complete] when the value filled the mask.
 */
class b(private val input: String, private val steps: List<c>, val complete: Boolean) {

    fun i(): List<c> = steps

    fun j(): String = input

    fun h(): String = render(shown = true)

    fun g(): String = render(shown = false)

    private fun render(shown: Boolean): String = buildString {
        var position = 0
        for (step in steps) {
            when (step) {
                is c.a -> position += step.f()
                is c.b -> if (shown) append(step.char.char)
                is c.c -> { append(input, position, position + step.f()); position += step.f() }
                is c.d -> { append(input, position, position + step.f()); position += step.f() }
            }
        }
    }

    companion object g {
        /** With an empty mask the input is kept as it is. */
        fun a(text: String): b = b(text, if (text.isEmpty()) emptyList() else listOf(c.d(text.length)), true)

        /** The value ended before the mask did. */
        fun b(text: String, steps: List<c>): b = b(text, steps, false)
    }
}
