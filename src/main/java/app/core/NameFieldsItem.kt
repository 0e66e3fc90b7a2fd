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
        inputFieldWithFocus(
            value = if (userProfile?.lastName.isNullOrEmpty()) {
                state.filledLastNameByUser
            } else {
                // The !! cannot throw: this branch runs only when lastName is non-empty.
                userProfile?.lastName!!
            },
            hint = R.string.last_name_hint,
            onChanged = onLastNameChanged,
            error = state.emptyLastNameError,
            errorText = R.string.last_name_error,
            enabled = userProfile?.lastName.isNullOrEmpty()
        )

        inputFieldWithFocus(
            value = if (userProfile?.firstName.isNullOrEmpty()) {
                state.filledFirstNameByUser
            } else {
                userProfile?.firstName!!
            },
            hint = R.string.first_name_hint,
            onChanged = onFirstNameChanged,
            error = !state.emptyLastNameError && (state.emptyFirstNameError),
            errorText = R.string.first_name_error,
            enabled = userProfile?.firstName.isNullOrEmpty()
        )

        inputFieldWithFocus(
            value = if (userProfile?.middleName.isNullOrEmpty()) {
                state.filledMiddleNameByUser
            } else {
                userProfile?.middleName!!
            },
            hint = R.string.middleName_hint,
            onChanged = onMiddleNameChanged,
            comment = R.string.middleName_comment,
            enabled = userProfile?.middleName.isNullOrEmpty()
        )
    }
}
