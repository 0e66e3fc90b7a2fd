package app.core

/**
 * Params of the shop's screen: the URL it opens; an empty one opens the shop's own start page.
 */
data class OpenUrlEvent(
    val url: String = "",
) : InitParams
