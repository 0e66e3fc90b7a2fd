package app.core

/** What the More tab shows: the shimmer, the error, or its content. */
typealias MoreScreenState = ScreenContentState
