package app.core

/** Drawable resources (R.drawable) under the names the screens use. */
object PolicyDrawables {
    const val ic_check_mark_auth = R.drawable.ic_check_mark_auth
    const val ic_clear_text = R.drawable.ic_clear_text
    const val ic_esia = R.drawable.ic_esia
    const val ic_policy_auth = R.drawable.ic_policy_auth
    const val ic_russian_flag_emoji = R.drawable.ic_russian_flag_emoji
    const val ic_success_with_trial = R.drawable.ic_success_with_trial
}
