/*
 * DisposableEffect body that places the cursor at the end of the given text, with nothing to undo
 * on disposal.
 */
package app.core

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

internal class SelectAllEffect(
    private val text: String,
    private val textState: MutableState<TextFieldValue>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // TextRange(text.length) is a collapsed range, so it sets a cursor and selects nothing.
        // For text "abc" it becomes TextRange(3), after the last character; the field's text
        // itself is kept.
        textState.value =
            textState
                .value
                .copy(selection = TextRange(text.length))

        // Returns a result with nothing to undo on disposal.
        return SelectAllDisposable()
    }
}
