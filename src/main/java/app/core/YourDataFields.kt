package app.core

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A labelled one-line input: Next moves the focus to the following field, Done clears it. Under
 * it, [error] while [isError], else [comment].
 */
@Composable
fun inputFieldWithFocus(
    text: String,
    @StringRes hint: Int,
    onValueChange: (String) -> Unit,
    isError: Boolean = false,
    @StringRes error: Int? = null,
    @StringRes comment: Int? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    enabled: Boolean = true,
) {
    val focusManager = LocalFocusManager.current
    Column(Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp)) {
        OutlinedTextField(
            value = text,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(hint)) },
            isError = isError,
            enabled = enabled,
            singleLine = true,
            keyboardOptions = keyboardOptions,
            keyboardActions = KeyboardActions(
                onNext = { focusManager.moveFocus(FocusDirection.Down) },
                onDone = { focusManager.clearFocus() },
            ),
        )
        val below = if (isError) error else comment
        if (below != null) {
            body1Text(
                stringResource(below),
                color = if (isError) AppTheme.colors.error else AppTheme.colors.textSecondary,
            )
        }
    }
}

/** The same field under the names the personal info's name fields use; a disabled one can't change. */
@Composable
fun inputFieldWithFocus(
    value: String,
    @StringRes hint: Int,
    onChanged: (String) -> Unit,
    error: Boolean = false,
    @StringRes errorText: Int? = null,
    @StringRes comment: Int? = null,
    enabled: Boolean = true,
) = inputFieldWithFocus(
    text = value, hint = hint, onValueChange = onChanged, isError = error, error = errorText,
    comment = comment, enabled = enabled,
)

/** A row showing [text] as its hint and [value]; taps reach [onClick] only while [clickable]. */
@Composable
fun RowWithTextAndBottomDivider(
    text: String,
    modifier: Modifier = Modifier,
    value: String = "",
    comment: String = "",
    clickable: Boolean = false,
    onClick: () -> Unit = {},
    @DrawableRes icon: Int? = null,
) = RowWithTextAndBottomDivider(
    hintText = text,
    modifier = modifier,
    titleText = value,
    bottomText = comment,
    showInfoIcon = icon != null,
    onClick = onClick.takeIf { clickable },
    iconRes = icon ?: DrawableIds.ic_question,
)

/** The height of the system navigation bar below the content. */
@Composable
fun navigationBarHeight(): Dp = with(LocalDensity.current) {
    WindowInsets.navigationBars.getBottom(this).toDp()
}
