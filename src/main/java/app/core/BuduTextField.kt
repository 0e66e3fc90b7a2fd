/*
 * Draws a Compose BasicTextField in AppTheme colours. The focus state collected from
 * interactionSource picks the underline colour, a drawBehind modifier paints the underline under
 * the content, and decorationBox puts the placeholder and the editable text in one padded Box.
 */
package app.core

import androidx.annotation.StringRes
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A borderless input of [text] padded by [contentPadding], showing the [placeholderId] string
 * while empty. An underline of [indicatorThickness] is drawn at the bottom (in the focused colour
 * while the field has focus); 0.dp leaves it to the caller.
 */
@Composable
fun buduTextField(
    text: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    singleLine: Boolean = false,
    textStyle: TextStyle = AppTypography.bodyLarge,
    @StringRes placeholderId: Int? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    indicatorThickness: Dp = 1.dp,
) {
    // The theme colours are read once per composition and used for the text, hint, cursor and
    // underline.
    val colors = AppTheme.colors
    // The same interactionSource is passed to BasicTextField below, so this state follows the
    // field's real focus and recomposes when it changes; a caller passing its own source can watch
    // or share that focus.
    val focused by interactionSource.collectIsFocusedAsState()
    val indicatorColor = if (focused) colors.focusedDivider else colors.divider
    BasicTextField(
        value = text,
        onValueChange = onValueChange,
        modifier = modifier.drawBehind {
            if (indicatorThickness > 0.dp) {
                // The stroke is centred half a thickness above the bottom edge so all of it stays
                // inside the field; with a height of 48px and a thickness of 2px, y is 47 and the
                // line covers 46 to 48.
                val y = size.height - indicatorThickness.toPx() / 2
                drawLine(indicatorColor, Offset(0f, y), Offset(size.width, y), indicatorThickness.toPx())
            }
        },
        singleLine = singleLine,
        textStyle = textStyle.copy(color = colors.textPrimary),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(colors.accent),
        decorationBox = { inner ->
            Box(Modifier.padding(contentPadding)) {
                // The placeholder is drawn first in the same Box so the editable text sits above
                // it, and it goes away as soon as the caller's text has a character; it uses the
                // same style in the hint colour so its size and baseline match the typed text.
                if (text.isEmpty() && placeholderId != null) {
                    Text(
                        text = stringResource(placeholderId),
                        style = textStyle.copy(color = colors.hintTextColor),
                    )
                }
                // BasicTextField needs decorationBox to call the inner text field exactly once, or
                // there is nothing to type into.
                inner()
            }
        },
    )
}
