/*
 * Draws a labelled, single-line text field. When the value is non-empty, the label moves to a
 * caption above the field. The field can take focus when asked, and an optional error caption
 * appears below. The caller owns the value, and edits reach it through onValueChange unless the
 * field is read-only.
 */
package app.core

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun InputFieldWithFocus(
    value: String,
    @StringRes labelRes: Int,
    modifier: Modifier = Modifier,
    requestFocus: Boolean = false,
    @StringRes errorRes: Int? = null,
    @StringRes placeholderRes: Int? = null,
    onValueChange: (String) -> Unit = {},
    isReadOnly: Boolean = false,
    isEnabled: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default
) {
    // Only the displayed text is capitalized, but the field edits that displayed string. For value
    // "abc" with "d" typed, the callback receives "Abcd".
    val text = value.replaceFirstChar { it.uppercase() }
    val focusRequester = remember { FocusRequester() }
    // This 0.48 dimming is applied only to the caption label's color.
    val alpha = if (isReadOnly || isEnabled.not()) 0.48f else 1f

    // The effect is keyed on requestFocus, so it reruns only when the flag changes. Setting it
    // back to false does not clear focus. To request focus again, the flag must go false and then
    // true.
    LaunchedEffect(requestFocus) {
        if (requestFocus) {
            focusRequester.requestFocus()
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty value shows no caption, so the field's own label slot carries the label. The
        // field's top padding rises from 2dp to 18dp to take up the caption's space.
        if (value.isNotEmpty()) {
            captionText(
                text = stringResource(labelRes),
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp),
                color = AppTheme.colors.labelColor.copy(alpha = alpha)
            )
        }
        // A read-only field also drops edits here, besides passing readOnly. isFocused mirrors the
        // requestFocus flag, not the field's real focus. A null placeholderRes becomes an empty
        // placeholder.
        designSystemTextField(
            value = text,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .padding(start = 16.dp, top = if (value.isNotEmpty()) 2.dp else 18.dp, end = 16.dp, bottom = 0.dp),
            onValueChange = { if (!isReadOnly) onValueChange(it) },
            enabled = isEnabled,
            readOnly = isReadOnly,
            textStyle = AppTypography.bodyLarge,
            label = { body1Text(text = stringResource(labelRes), color = AppTheme.colors.labelColor) },
            isFocused = requestFocus,
            keyboardOptions = keyboardOptions,
            singleLine = true,
            contentPadding = PaddingValues(top = 2.dp, bottom = 10.dp),
            placeholder = placeholderRes?.let { stringResource(it) }.orEmpty(),
            minHeight = 30.dp,
            indicatorThickness = 1.dp
        )

        // The error caption keeps captionText's default color, not the dimmed label color.
        if (errorRes != null) {
            captionText(
                text = stringResource(errorRes),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 0.dp)
            )
        }
    }
}
