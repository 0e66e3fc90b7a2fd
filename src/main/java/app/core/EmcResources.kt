package app.core

/** The medical card's string resources (R.string) under the names its screen uses. */
object localizations_id {
    const val permission_request_camera = R.string.permission_request_camera
    const val permissions_error = R.string.permissions_error
    const val permissions = R.string.permissions
    const val button_ok = R.string.button_ok
    const val button_cancel = R.string.button_cancel
}

/** The profile header's strings (R.string). */
object profile_strings {
    const val your_profile = R.string.your_profile
    const val login_or_register = R.string.login_or_signup
}

/** Plural resources (R.plurals). */
object localizations_plurals {
    const val plurals_years = R.plurals.plurals_years
}

/** The medical card's drawables (R.drawable). */
object design_drawables {
    const val ic_warning = R.drawable.ic_warning
    const val ic_arrow_right_24dp = R.drawable.ic_arrow_right
    const val avatar_empty_64dp = R.drawable.avatar_empty_64dp
}
