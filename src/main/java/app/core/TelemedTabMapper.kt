/*
 * Gives the string resource for each telemed tab title; every screen type has its own title.
 */
package app.core

import androidx.annotation.StringRes

@StringRes
fun TelemedScreenType.getTabTitleRes(): Int {
    return when (this) {
        TelemedScreenType.APPOINTMENT -> TelemedStrings.telemed_tab_intervals
        TelemedScreenType.REVIEWS -> TelemedStrings.telemed_tab_reviews
        TelemedScreenType.ABOUT -> TelemedStrings.telemed_tab_about_doctor
    }
}
