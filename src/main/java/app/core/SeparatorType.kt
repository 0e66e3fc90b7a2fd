package app.core

import androidx.annotation.StringRes

/** The notifications list's section titles: the new ones, then the read ones. */
enum class SeparatorType(@StringRes val titleResString: Int) : ListEntry {
    NEW_TITLE(R.string.notifications_new_title),
    READ_TITLE(R.string.notifications_read_title),
}
