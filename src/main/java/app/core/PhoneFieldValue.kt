package app.core

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * The phone field's current value, as held in its remembered state.
 */
internal fun MutableState<TextFieldValue>.getPhoneFieldValue(): TextFieldValue = value

/**
 * Replaces the phone field's value; readers of the state recompose with it.
 */
internal fun MutableState<TextFieldValue>.setPhoneFieldValue(value: TextFieldValue) {
    this.value = value
}
