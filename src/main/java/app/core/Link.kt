package app.core

import kotlinx.serialization.Serializable

/** One link of a backend hyperlink text: the text it is tagged on and where it leads (see ResourcesMapper). */
@Serializable
data class Link(
    val tag: String?,
    val item: String?,
)
