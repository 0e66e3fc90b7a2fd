package app.core

/** String resources (R.string) under the names the screens use. */
object TrialStrings {
    const val free = R.string.free
    const val price = R.string.price
    const val trial = R.string.trial
    const val trial_description = R.string.trial_description
    const val two_weeks = R.string.two_weeks
    const val two_weeks_of_consultations = R.string.two_weeks_of_consultations
}
