/*
 * Wraps BasicTextField. A remembered interaction source tracks real focus, which picks the
 * underline colour and helps decide between placeholder and label. The underline is drawn behind
 * the field's content. The placeholder or label is placed in the decoration box under the inner
 * text.
 */
package app.core

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * The design system's underlined input of [value], at least [minHeight] tall, [contentPadding]
 * around the text. While empty it shows the [placeholder] once focused (or asked to be, [isFocused]),
 * else the [label] (also when there is no placeholder). The underline is [indicatorThickness] thick, in the focused colour with focus.
 */
@Composable
fun designSystemTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = AppTypography.bodyLarge,
    label: @Composable () -> Unit = {},
    isFocused: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    singleLine: Boolean = false,
    contentPadding: PaddingValues = PaddingValues(),
    placeholder: String = "",
    minHeight: Dp,
    indicatorThickness: Dp,
) {
    // Theme colours are read during composition and captured by the drawing and decoration lambdas
    // below.
    val colors = AppTheme.colors
    // remember keeps one source across recompositions; a new source each time would lose the focus
    // state the next line collects.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    val indicatorColor = if (focused) colors.focusedDivider else colors.divider
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.defaultMinSize(minHeight = minHeight).drawBehind {
            // Centring the stroke half its thickness above the bottom keeps it inside the bounds.
            // For example, a 2dp indicator at density 2 is 4px, so on a 100px-tall field y is 98
            // and the line covers 96 to 100.
            val y = size.height - indicatorThickness.toPx() / 2
            drawLine(indicatorColor, Offset(0f, y), Offset(size.width, y), indicatorThickness.toPx())
        },
        enabled = enabled,
        readOnly = readOnly,
        singleLine = singleLine,
        textStyle = textStyle.copy(color = colors.textPrimary),
        keyboardOptions = keyboardOptions,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(colors.accent),
        decorationBox = { inner ->
            Box(Modifier.padding(contentPadding)) {
                // Neither hint nor label is drawn once the value has any text.
                if (value.isEmpty()) {
                    // isFocused lets the caller show the placeholder without real focus. An empty
                    // placeholder falls back to the label even when focused.
                    if ((focused || isFocused) && placeholder.isNotEmpty()) {
                        Text(text = placeholder, style = textStyle.copy(color = colors.hintTextColor))
                    } else {
                        label()
                    }
                }
                // inner() draws the editable text and cursor and must always be called. Because it
                // comes after the hint in the same Box, it paints over it.
                inner()
            }
        },
    )
}
