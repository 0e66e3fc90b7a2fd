/*
 * Clears a text field's state and then notifies the caller.
 */
package app.core

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class ClearTextAction(
    private val onCleared: () -> Unit,
    private val state: MutableState<TextFieldValue>
) : () -> Unit {
    override fun invoke() {
        state.value = TextFieldValue("")
        // The callback runs after the reset, so it sees the emptied value.
        onCleared()
    }
}
