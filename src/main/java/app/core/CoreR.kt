package app.core

/** The app's resources (R), grouped by type like R, under the names the screens use. */
object CoreR {
    object string {
        const val about_trial = R.string.about_trial
        const val login = R.string.login
        const val login_or_signup = R.string.login_or_signup
        const val signup = R.string.signup
    }
}
