package app.core

/** One link inside an agreement text: [tag] is the linked words, [item] the document's address. */
data class AnnotatedItem(val tag: String?, val item: String?) {
    val title get() = tag
    val link get() = item
}
