/*
 * Turns plain text into a Compose AnnotatedString in which web URLs found by Linkify are styled
 * and tagged with a "URL" annotation, and onUrlAt reads that annotation back at a tapped character
 * offset.
 */
package app.core

import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration

@Composable
fun defaultUrlSpanStyle(): SpanStyle =
    SpanStyle(
        color = AppTheme.colors.linkColor,
        textDecoration = TextDecoration.Underline,
    )

@Suppress("DEPRECATION")
@Composable
fun String.linkify(
    style: SpanStyle = defaultUrlSpanStyle(),
): AnnotatedString = buildAnnotatedString {
    val text = this@linkify
    append(text)
    val linkified = SpannableString(text)
    Linkify.addLinks(linkified, Linkify.WEB_URLS)

    // Span offsets from the SpannableString apply directly to the builder because both hold the
    // same unchanged text.
    linkified.getSpans(0, linkified.length, URLSpan::class.java).forEach {
        val start = linkified.getSpanStart(it)
        val end = linkified.getSpanEnd(it)

        addStyle(style, start, end)
        addStringAnnotation(
            tag = "URL",
            annotation = it.url,
            start = start,
            end = end,
        )
    }
}

/**
 * Calls onFound only with the first URL annotation that covers offset, and does nothing when no
 * annotation covers it.
 */
fun AnnotatedString.onUrlAt(
    offset: Int,
    onFound: (String) -> Unit,
) = getStringAnnotations("URL", offset, offset).firstOrNull()?.item?.let { onFound(it) }
