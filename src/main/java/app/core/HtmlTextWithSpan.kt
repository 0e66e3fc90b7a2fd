/*
 * Turns a small HTML string into plain text plus a list of tappable ranges, then renders that text
 * in Compose with those ranges coloured. parseHtml walks the Jsoup tree once, appending text and
 * recording inclusive ranges for span and a elements, then adds ranges for URL-like text found by
 * regex. The composable keeps the latest text layout in state so that a tap offset can be mapped
 * to a character index and matched against those ranges.
 */
package app.core

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode

/**
 * Renders a string with embedded HTML (<span>, <a href>) as a
 * styled Compose [Text]. Detects taps on promo-code spans and links and dispatches
 * to the provided callbacks.
 */
@Composable
fun HtmlTextWithSpan(
    htmlString: String,
    modifier: Modifier = Modifier,
    onPromoClick: (String) -> Unit = {},
    onLinkClick: (String) -> Unit = {},
    linkColor: Color = AppTheme.colors.accentColor,
) {
    // Parsing reruns only when htmlString changes, and the result also keys the pointer handler
    // below.
    val parsed = remember(htmlString) { parseHtml(htmlString) }
    // Set by onTextLayout; taps before the first layout are ignored because the handler needs this
    // to map positions to characters.
    var layoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }

    val annotatedString = buildAnnotatedString {
        append(parsed.textWithBreaks)
        // Ranges are inclusive, so end adds one: a span covering 4..6 is styled from character 4
        // up to 7.
        parsed.allSpans.forEach { span ->
            addStyle(
                style = SpanStyle(color = linkColor),
                start = span.range.first,
                end = span.range.last + 1,
            )
        }
    }

    Text(
        text = annotatedString,
        modifier = modifier.pointerInput(parsed, onPromoClick, onLinkClick) {
            // The gesture detector restarts whenever parsed or either callback changes, so taps
            // reach the current lambdas.
            detectTapGestures { offset ->
                val result = layoutResult ?: return@detectTapGestures
                val position = result.getOffsetForPosition(offset)
                // Every span containing the tapped index fires its callback, so overlapping spans
                // each fire.
                parsed.allSpans.forEach { span ->
                    if (position in span.range) {
                        when (span.kind) {
                            SpanKind.PROMO_CODE -> onPromoClick(span.text)
                            SpanKind.LINK -> onLinkClick(span.url ?: span.text)
                        }
                    }
                }
            }
        },
        style = TextStyle(
            color = AppTheme.colors.textColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Light,
            fontFamily = AppTypography.fontFamily,
            lineHeight = 14.sp,
            platformStyle = PlatformTextStyle(includeFontPadding = false),
        ),
        onTextLayout = { layoutResult = it },
    )
}

fun parseHtml(htmlString: String): ParsedHtmlResult {
    // Jsoup's text() collapses whitespace, so newlines are swapped for a placeholder before
    // parsing and restored in each TextNode.
    val doc = Jsoup.parse(htmlString.replace("\n", "%%NEWLINE%%"))
    val plainText = StringBuilder()
    val spans = mutableListOf<TextSpan>()

    // Recursive depth-first walk; plainText.length before and after visiting an element's children
    // gives that element's range.
    fun appendNode(node: Node) {
        when (node) {
            is TextNode -> plainText.append(node.text().replace("%%NEWLINE%%", "\n"))
            is Element -> when (node.tagName()) {
                "span" -> {
                    val start = plainText.length
                    node.childNodes().forEach(::appendNode)
                    // An element with no text gives end = start - 1 and is skipped, so no empty
                    // range is recorded.
                    val end = plainText.length - 1
                    if (end >= start) {
                        spans.add(TextSpan(SpanKind.PROMO_CODE, start..end, node.text()))
                    }
                }
                "a" -> {
                    val start = plainText.length
                    node.childNodes().forEach(::appendNode)
                    val end = plainText.length - 1
                    if (end >= start) {
                        val url = node.attr("href")
                        spans.add(
                            TextSpan(
                                SpanKind.LINK,
                                start..end,
                                node.text(),
                                if (url.startsWith("http")) url else "https://$url",
                            ),
                        )
                    }
                }
                else -> node.childNodes().forEach(::appendNode)
            }
        }
    }

    doc.body().childNodes().forEach(::appendNode)

    // Detect plain URLs in the resulting text
    val urlRegex = Regex("""(https?://[^\s]+|[\w.-]+\.[a-zA-Z]{2,}(?:/[^\s]*)?)""")
    val detectedLinks = urlRegex.findAll(plainText.toString()).map { match ->
        TextSpan(
            kind = SpanKind.LINK,
            range = match.range,
            text = match.value,
            url = if (match.value.startsWith("http")) match.value else "https://${match.value}",
        )
    }.toList()

    // Element spans come first and detected links after; both kinds can cover the same characters.
    return ParsedHtmlResult(plainText.toString(), spans + detectedLinks)
}
