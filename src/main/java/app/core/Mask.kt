package app.core

import io.github.skeptick.inputmask.core.c
import io.github.skeptick.inputmask.core.e
import io.github.skeptick.inputmask.core.j
import io.github.skeptick.inputmask.core.SlotKind

/**
 * A parsed input mask ([fromMask]): its elements in order. Formatting is [applyMask]; the phone
 * field shows it through [MaskedTextTransformation].
 */
class Mask(val items: List<e>) {
    fun isEmpty(): Boolean = items.isEmpty()
}

/** Where masks come from: [parse] a mask string, or [build] one element by element. */
object MaskSource {
    fun parse(mask: String): Mask = fromMask(mask)
}

/** What the mask parser adds to, and the parser's state: inside [ ] (input), { } (extraction), after \ (escaped). */
interface MaskScope {
    fun isInInput(): Boolean
    fun setInInput(value: Boolean)
    fun isInExtraction(): Boolean
    fun setInExtraction(value: Boolean)
    fun isEscaped(): Boolean
    fun setEscaped(value: Boolean)
    fun elements(): List<e>

    /** A fixed character; [extracted] when it stands in { }. Ends an escape. */
    fun addFixedChar(char: Char, extracted: Boolean)
    fun addDigit(required: Boolean)
    fun addLetter(required: Boolean)
    fun addAlphanumeric(required: Boolean)
    fun addEllipsis()
    fun addLetterEllipsis()
    fun addAlphanumericEllipsis()
}

/** Collects a mask's elements; [buildElements] gives them. A plain ellipsis repeats digits. */
class MaskBuilder : MaskScope {
    private val elements = ArrayList<e>()
    private var inInput = false
    private var inExtraction = false
    private var escaped = false

    fun buildElements(): List<e> = elements.toList()

    override fun isInInput() = inInput
    override fun setInInput(value: Boolean) { inInput = value }
    override fun isInExtraction() = inExtraction
    override fun setInExtraction(value: Boolean) { inExtraction = value }
    override fun isEscaped() = escaped
    override fun setEscaped(value: Boolean) { escaped = value }
    override fun elements(): List<e> = elements

    override fun addFixedChar(char: Char, extracted: Boolean) {
        elements += e.b(char, extracted)
        escaped = false
    }

    override fun addDigit(required: Boolean) { elements += if (required) e.c else e.f }
    override fun addLetter(required: Boolean) { elements += if (required) e.d else e.g }
    override fun addAlphanumeric(required: Boolean) { elements += if (required) e.e else e.h }
    override fun addEllipsis() { elements += j(SlotKind.DIGIT) }
    override fun addLetterEllipsis() { elements += j(SlotKind.LETTER) }
    override fun addAlphanumericEllipsis() { elements += j(SlotKind.ALPHANUMERIC) }
}

/**
 * The steps of formatting a value ([MaskTextBuilder]); [position] is the input character reached.
 * A fixed character is appended when the input lacks it, and taken when the input holds it.
 */
interface MaskCallbacks {
    var position: Int
    fun insert(char: e.b)
    fun replace(char: e.b)
    fun skip(i: Int)
    fun drop(i: Int)
    fun take(i: Int)
    fun build(): List<c>

    fun appendFixed(item: e.b) = insert(item)

    fun takeFixed(item: e.b) = skip(1)
}

/** The phone mask's transformation under the name [TextValueChangeHandler] formats edits with. */
typealias TextValueTransformation = MaskedTextTransformation
