package app.core

/** Where a backend hyperlink text (agreement) is shown; unknown types map to [NOTHING]. */
enum class ProfileItemType { REGISTRATION, EDIT_PROFILE, BOOK_CONSULTATION, NOTHING }
