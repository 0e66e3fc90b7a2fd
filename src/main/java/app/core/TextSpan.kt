package app.core

/** What a tapped span of [HtmlTextWithSpan] does: copy a promo code or open a link. */
enum class SpanKind { PROMO_CODE, LINK }

/** A span of the parsed text over [range] (end inclusive); a link's target is [url]. */
data class TextSpan(
    val kind: SpanKind,
    val range: IntRange,
    val text: String,
    val url: String? = null,
)
