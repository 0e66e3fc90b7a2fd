/*
 * Renders the last, first and middle name inputs of a lazy list item. Each field shows the
 * profile's value and is disabled when the profile has one. Otherwise it shows the text the user
 * typed, which is held in the state, and reports edits through its own callback.
 */
package app.core

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class NameFieldsItem(
    private val userProfile: UserProfile2?,
    private val state: PersonalInfoState,
    private val onLastNameChanged: (String) -> Unit,
    private val onFirstNameChanged: (String) -> Unit,
    private val onMiddleNameChanged: (String) -> Unit
) {
    @Composable
    fun renderNameFields(scope: LazyItemScope) {
        // With a null profile or an empty lastName, the field shows filledLastNameByUser and is
        // editable. The !! runs only when the profile's lastName is non-empty.
        InputFieldWithFocus(
            value = if (userProfile?.lastName.isNullOrEmpty()) {
                state.filledLastNameByUser
            } else {
                userProfile?.lastName!!
            },
            labelRes = R.string.last_name_hint,
            onValueChange = onLastNameChanged,
            errorRes = R.string.last_name_error.takeIf { state.emptyLastNameError },
            isEnabled = userProfile?.lastName.isNullOrEmpty()
        )

        // The first-name error appears only when there is no last-name error, so at most one of
        // the two errors shows at a time.
        InputFieldWithFocus(
            value = if (userProfile?.firstName.isNullOrEmpty()) {
                state.filledFirstNameByUser
            } else {
                userProfile?.firstName!!
            },
            labelRes = R.string.first_name_hint,
            onValueChange = onFirstNameChanged,
            errorRes = R.string.first_name_error.takeIf { !state.emptyLastNameError && (state.emptyFirstNameError) },
            isEnabled = userProfile?.firstName.isNullOrEmpty()
        )

        // The middle name carries no error and shows a placeholder comment instead.
        InputFieldWithFocus(
            value = if (userProfile?.middleName.isNullOrEmpty()) {
                state.filledMiddleNameByUser
            } else {
                userProfile?.middleName!!
            },
            labelRes = R.string.middleName_hint,
            onValueChange = onMiddleNameChanged,
            placeholderRes = R.string.middleName_comment,
            isEnabled = userProfile?.middleName.isNullOrEmpty()
        )
    }
}
