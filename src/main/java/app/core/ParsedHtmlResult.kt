/*
 * Pairs text derived from HTML, line breaks included, with its spans.
 */
package app.core

data class ParsedHtmlResult(
    val textWithBreaks: String,
    val allSpans: List<TextSpan>,
)
