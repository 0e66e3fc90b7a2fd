/*
 * Renders the date-of-birth row of a lazy list as a text row with a calendar icon and a bottom
 * divider. Its value comes from the given date string when that is present, and otherwise from the
 * date the user filled into the state.
 */
package app.core

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import java.time.ZonedDateTime

class DateOfBirthItem(
    private val dateOfBirth: String?,
    private val state: PersonalInfoState,
    private val isEnabled: Boolean,
    private val onClick: () -> Unit,
    private val alpha: Float
) {
    @Composable
    fun renderDateOfBirth(scope: LazyItemScope) {
        // When isEnabled is false, onClick is passed as null. Alpha is applied to both the value
        // and the description text colors.
        rowWithTextAndBottomDivider(
            stringResource(id = R.string.dob_hint),
            value = if (!dateOfBirth.isNullOrEmpty()) {
                // A non-empty dateOfBirth is parsed as an ISO zoned date-time and shown in the
                // dotted format. Parsing throws on text that is not in that form.
                ZonedDateTime.parse(dateOfBirth)?.format(DateFormatUtils.dottedDateFormatter) ?: ""
            } else {
                // With no date string, the user's filled date is shown, or an empty string when
                // none is set.
                state.filledBirthDate?.format(DateFormatUtils.dottedDateFormatter) ?: ""
            },
            icon = R.drawable.ic_calendar_gray,
            onClick = if (!isEnabled) null else onClick,
            textColor = getColors().textPrimary.copy(alpha = alpha),
            description = stringResource(id = R.string.dob_hint_comment),
            descriptionTextColor = getColors().textSecondary.copy(alpha = alpha),
        )
    }
}
