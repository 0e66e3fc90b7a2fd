package app.core

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/** How an [appTextField] is framed: [Default] is underlined, so an empty field shows where to type. */
enum class InputFieldStyle { Default }

/** A one-line input of [text]; greyed and read-only unless [isEnabled]. */
@Composable
fun appTextField(
    text: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    style: TextStyle = AppTextStyles.bodyLarge,
    isEnabled: Boolean = true,
    fieldStyle: InputFieldStyle = InputFieldStyle.Default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    contentPaddings: PaddingValues = PaddingValues(),
) {
    val colors = AppTheme.colors
    BasicTextField(
        value = text,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = isEnabled,
        singleLine = true,
        textStyle = style.copy(color = if (isEnabled) colors.textPrimary else colors.textSecondary),
        keyboardOptions = keyboardOptions,
        cursorBrush = SolidColor(colors.accent),
        decorationBox = { inner ->
            val underline = Modifier.drawBehind {
                drawLine(colors.outline, Offset(0f, size.height), Offset(size.width, size.height), 1.dp.toPx())
            }
            Box(underline.padding(contentPaddings)) { inner() }
        },
    )
}

/** The body text style of the sign-in screens. */
val bodyLargeTextStyle get() = AppTextStyles.bodyLarge

/** Suspends until the next frame is drawn. */
suspend fun waitForNextFrame() {
    androidx.compose.runtime.withFrameNanos { }
}
