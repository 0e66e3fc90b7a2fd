package app.core

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration

/**
 * Marks each link's words ([AnnotatedItem.title]) in a text: underlined, with a string
 * annotation tagged with the link's index and holding its address. Words not in the text are
 * skipped.
 */
object LinkAnnotator {
    fun annotate(text: String, links: List<AnnotatedItem>): AnnotatedString = buildAnnotatedString {
        append(text)
        links.forEachIndexed { index, link ->
            val title = link.title ?: return@forEachIndexed
            val start = text.indexOf(title)
            if (title.isEmpty() || start < 0) return@forEachIndexed
            val end = start + title.length
            addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, end)
            addStringAnnotation(tag = index.toString(), annotation = link.link.orEmpty(), start = start, end = end)
        }
    }
}
