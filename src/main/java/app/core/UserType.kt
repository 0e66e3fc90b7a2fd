package app.core

/** String resources (R.string) of the home screen's bottom tabs, under the names the tabs use. */
object UserType {
    const val therapy_tab_name = R.string.therapy_tab_name
    const val market_place_tab_name = R.string.market_place_tab_name
    const val med_card_tab_name = R.string.med_card_tab_name
    const val more_tab_name = R.string.more_tab_name
}
