package app.core

import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertEquals
import org.junit.Test

/** The phone field keeps the digits that fit the country's template and shows them in its shape. */
class PhoneMaskTest {

    private val mask = MaskedTextTransformation("([000])[000]-[00]-[00]")

    @Test
    fun digitsAreShownInTheTemplateAndExtraOnesAreDropped() {
        val kept = mask.formatText("916123456789")

        assertEquals("9161234567", kept)
        assertEquals("(916)123-45-67", mask.filter(AnnotatedString(kept)).text.text)
    }

    @Test
    fun lettersAreDroppedAndAPartNumberShowsTheTemplateUpToTheNextSlot() {
        val kept = mask.formatText("91a6")

        assertEquals("916", kept)
        assertEquals("(916)", mask.filter(AnnotatedString(kept)).text.text)
    }
}
