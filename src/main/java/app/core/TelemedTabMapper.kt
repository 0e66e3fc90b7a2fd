package app.core

import androidx.annotation.StringRes

/**
 * The exhaustive when means a new screen type fails compilation until it has a title.
 */
@StringRes
fun TelemedScreenType.getTabTitleRes(): Int {
    return when (this) {
        TelemedScreenType.APPOINTMENT -> StringRes2.telemed_tab_intervals
        TelemedScreenType.REVIEWS -> StringRes2.telemed_tab_reviews
        TelemedScreenType.ABOUT -> StringRes2.telemed_tab_about_doctor
    }
}
