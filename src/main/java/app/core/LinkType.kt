package app.core

/** What a link in a text opens: a PDF document, a web page, or nothing (no address). */
enum class LinkType { PDF, URL, EMPTY }
