/*
 * Two thin wrappers used by the sign-in screens. SmallToolbarContent forwards its arguments to
 * SmallToolbar under other names: onNavigationClick becomes onBackClick, actions becomes
 * leadingContent, and colorFilter becomes backButtonTint. JetTextField wraps BasicTextField with
 * theme colours, inner padding and error colouring. The caller keeps the text state through value
 * and onValueChange.
 */
package app.core

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation

/**
 * The sign-in screens' toolbar: a back button while [onNavigationClick] is set, [actions] on the
 * trailing side.
 */
@Composable
fun SmallToolbarContent(
    modifier: Modifier = Modifier,
    onNavigationClick: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    colorFilter: ColorFilter? = null,
) = SmallToolbar(
    modifier = modifier,
    onBackClick = onNavigationClick,
    leadingContent = actions,
    backButtonTint = colorFilter,
)

/**
 * A borderless one-line input of the sign-in screens: [value] padded by [contentPadding], its
 * text in the error colour while [isError].
 */
@Composable
fun JetTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    singleLine: Boolean = false,
    textStyle: TextStyle = AppFonts.bodyLarge,
    contentPadding: PaddingValues = PaddingValues(),
    isError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    // The palette is read once per composition and gives the text, error and cursor colours.
    val colors = AppTheme.colors
    // Any colour set in textStyle is always replaced: isError true gives colors.error and false
    // gives colors.textPrimary. contentPadding is applied inside the decoration box, so the padded
    // area belongs to the field itself.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = textStyle.copy(color = if (isError) colors.error else colors.textPrimary),
        keyboardOptions = keyboardOptions,
        singleLine = singleLine,
        visualTransformation = visualTransformation,
        cursorBrush = SolidColor(colors.accent),
        decorationBox = { inner -> Box(Modifier.padding(contentPadding)) { inner() } },
    )
}
