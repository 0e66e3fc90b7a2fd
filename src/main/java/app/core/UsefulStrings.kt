package app.core

/** String resources (R.string) under the names the screens use: the useful tab's section titles. */
object UsefulStrings {
    const val cuprum = R.string.useful_looking_for_answer_desc
    const val meditations = R.string.meditopia_still_feeling_stressed
}
