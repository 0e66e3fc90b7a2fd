/*
 * Each constant copies an R.string id as a compile-time Int, so it can be used wherever a constant
 * is required and still needs the app's resources to become text.
 */
package app.core

/** String resources (R.string) under the names the screens use. */
object MeditopiaStrings {
    const val meditopia = R.string.meditopia
    const val meditopia_copy_promo = R.string.meditopia_copy_promo
    const val meditopia_everyday_quotes = R.string.meditopia_everyday_quotes
    const val meditopia_free_premium_two_weeks = R.string.meditopia_free_premium_two_weeks
    const val meditopia_install_app = R.string.meditopia_install_app
    const val meditopia_many_meditations = R.string.meditopia_many_meditations
    const val meditopia_use_promo = R.string.meditopia_use_promo
    const val meditopia_you_will_find = R.string.meditopia_you_will_find
    const val meditopia_your_success_and_more = R.string.meditopia_your_success_and_more
}
