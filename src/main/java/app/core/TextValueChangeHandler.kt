/*
 * Handles text field edits by formatting the new text, storing it in shared state, then reporting
 * it.
 */
package app.core

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class TextValueChangeHandler(
    private val transformation: TextValueTransformation,
    private val callback: (String) -> Unit,
    private val state: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) {
        val formatted = transformation.formatText(value.text)
        // Only the text is replaced, so the incoming selection is kept even if formatting changes
        // the length.
        state.value = value.copy(text = formatted)
        // The callback gets the formatted text read back from state, not the raw input.
        callback(state.value.text)
    }
}
