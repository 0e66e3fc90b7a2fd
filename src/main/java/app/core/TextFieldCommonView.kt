/*
 * Draws a styled text field on BasicTextField, taking its colours from a Material TextFieldColors,
 * always as enabled and never in error. One remembered interaction source feeds both the field and
 * the indicator colour, so focus changes restyle the underline. The underline is painted in
 * drawBehind beneath the field's content, and the placeholder sits under the typed text inside the
 * decoration box.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The SDK's text field: [value] in [colors] at least [minHeight] tall, [contentPadding] around the
 * text, the [placeholder] while empty, and an underline [indicatorThickness] thick (none at 0.dp).
 */
@Composable
fun TextFieldCommonView(
    value: String,
    onValueChanged: (String) -> Unit,
    modifier: Modifier = Modifier,
    colors: TextFieldColors,
    style: TextStyle,
    placeholder: @Composable () -> Unit = {},
    minHeight: Dp = 56.dp,
    indicatorThickness: Dp = 1.dp,
    contentPadding: PaddingValues = PaddingValues(),
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    maxLines: Int = Int.MAX_VALUE,
) {
    // This is remembered so the same source survives recomposition. A new source on each pass
    // would lose the focus and press state that the indicator colour reads.
    val interactionSource = remember { MutableInteractionSource() }
    // The colour is read here, outside drawBehind, so a change of State recomposes the field and
    // the lambda captures the new value.
    val indicatorColor = colors.indicatorColor(true, false, interactionSource).value
    BasicTextField(
        value = value,
        onValueChange = onValueChanged,
        modifier = modifier
            .background(colors.backgroundColor(true).value)
            .heightIn(min = minHeight)
            .drawBehind {
                if (indicatorThickness > 0.dp) {
                    // The line is centred half a thickness above the bottom edge so the whole
                    // stroke stays inside the bounds. For example, a height of 56px and a
                    // thickness of 2px give y = 55px, so the stroke covers 54px to 56px.
                    val y = size.height - indicatorThickness.toPx() / 2
                    drawLine(indicatorColor, Offset(0f, y), Offset(size.width, y), indicatorThickness.toPx())
                }
            },
        textStyle = style.copy(color = colors.textColor(true).value),
        keyboardOptions = keyboardOptions,
        maxLines = maxLines,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(colors.cursorColor(false).value),
        decorationBox = { inner ->
            Box(Modifier.padding(contentPadding)) {
                // The placeholder is drawn before inner, so the cursor and any typed text sit on
                // top of it. It disappears as soon as value has one character.
                if (value.isEmpty()) placeholder()
                inner()
            }
        },
    )
}
