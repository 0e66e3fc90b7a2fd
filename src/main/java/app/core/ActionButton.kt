/*
 * Compose buttons in filled, text and outlined styles whose height, corner radius and padding all
 * come from three lookup functions keyed on ButtonSize. Each button composes its Material3 button
 * inside AppTheme2.ProvideAppTheme and shows circularProgress instead of the label while isLoading
 * is true. BuduTextButton computes the size metrics itself and hands them to BaseBuduTextButton
 * rather than calling TextButton directly.
 */
package app.core

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * minSize, cornerRadius and contentPadding each default from size but can be overridden
 * separately. Only minSize.height is used. The width is always Unspecified in minButtonSize and is
 * ignored here.
 */
@Composable
fun BaseBuduTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    textColor: Color = AppTheme.colors.primary,
    border: BorderStroke? = null,
    size: ButtonSize = ButtonSize.L,
    minSize: DpSize = minButtonSize(size),
    cornerRadius: Dp = iconSpacing(size),
    contentPadding: PaddingValues = contentPadding(size),
    containerColor: Color = AppTheme.colors.background,
    contentColor: Color = AppTheme.colors.secondary
) {
    AppTheme2.ProvideAppTheme {
        TextButton(
            onClick = onClick,
            modifier = modifier.height(minSize.height),
            enabled = enabled,
            shape = RoundedCornerShape(cornerRadius),
            colors = ButtonDefaults.buttonColors(
                containerColor = containerColor,
                contentColor = contentColor
            ),
            border = border,
            contentPadding = contentPadding,
        ) {
            // Loading swaps only the content. Clicks are still delivered whenever enabled is true,
            // so callers must pass enabled = false themselves to block repeat taps.
            if (isLoading) {
                circularProgress()
            } else {
                buttonText(text = text, color = textColor)
            }
        }
    }
}

@Composable
fun BuduButton(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    elevation: ButtonElevation = ButtonDefaults.buttonElevation(),
    isLoading: Boolean = false,
    enabled: Boolean = true,
    size: ButtonSize = ButtonSize.L,
    containerColor: Color = AppTheme.colors.secondary,
    contentColor: Color = AppTheme.colors.onSecondary,
) {
    // Keyed on size, these lookups rerun only when size changes. For example, ButtonSize.M gives a
    // height of 44dp, a radius of 10dp and padding of 12dp horizontal by 14dp vertical.
    val minSize = remember(size) { minButtonSize(size) }
    val cornerRadius = remember(size) { iconSpacing(size) }
    val padding = remember(size) { contentPadding(size) }
    AppTheme2.ProvideAppTheme {
        Button(
            onClick = onClick,
            modifier = modifier.height(minSize.height),
            enabled = enabled,
            shape = RoundedCornerShape(cornerRadius),
            colors = ButtonDefaults.buttonColors(
                containerColor = containerColor,
                contentColor = AppTheme.colors.onSecondary,
                disabledContainerColor = containerColor.copy(alpha = 0.48f)
            ),
            elevation = elevation,
            contentPadding = padding,
        ) {
            if (isLoading) {
                // The spinner uses onSecondary, matching the fixed content color above rather than
                // the contentColor parameter.
                circularProgress(color = AppTheme.colors.onSecondary)
            } else {
                buttonText(text = text, color = contentColor)
            }
        }
    }
}

@Composable
fun BuduTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    textColor: Color = AppTheme.colors.primary,
    size: ButtonSize = ButtonSize.L,
    containerColor: Color = AppTheme.colors.background,
    contentColor: Color = AppTheme.colors.secondary
) {
    val minSize = remember(size) { minButtonSize(size) }
    val cornerRadius = remember(size) { iconSpacing(size) }
    val padding = remember(size) { contentPadding(size) }
    // border is not passed, so it keeps the base default of null and the text button draws no
    // outline.
    BaseBuduTextButton(
        text = text,
        onClick = onClick,
        modifier = modifier,
        isLoading = isLoading,
        size = size,
        textColor = textColor,
        minSize = minSize,
        cornerRadius = cornerRadius,
        contentPadding = padding,
        containerColor = containerColor,
        contentColor = contentColor,
        enabled = enabled
    )
}

@Composable
fun OutlinedBuduButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    border: BorderStroke = BorderStroke(1.dp, AppTheme.colors.border),
    size: ButtonSize = ButtonSize.L,
    contentColor: Color = AppTheme.colors.outline,
    containerColor: Color = AppTheme.colors.background
) {
    val minSize = remember(size) { minButtonSize(size) }
    val cornerRadius = remember(size) { iconSpacing(size) }
    val padding = remember(size) { contentPadding(size) }
    AppTheme2.ProvideAppTheme {
        OutlinedButton(
            onClick = onClick,
            modifier = modifier.height(minSize.height),
            enabled = enabled,
            border = border,
            shape = RoundedCornerShape(cornerRadius),
            colors = ButtonDefaults.outlinedButtonColors(containerColor = containerColor),
            contentPadding = padding,
        ) {
            if (isLoading) {
                circularProgress(color = AppTheme.colors.secondary)
            } else {
                buttonText(text = text, color = contentColor)
            }
        }
    }
}

/**
 * S pads all four sides by 8dp. The other sizes use different horizontal and vertical padding, for
 * example L gives 16dp by 20dp.
 */
fun contentPadding(size: ButtonSize): PaddingValues {
    return when (size) {
        ButtonSize.L -> PaddingValues(horizontal = 16.dp, vertical = 20.dp)
        ButtonSize.M -> PaddingValues(horizontal = 12.dp, vertical = 14.dp)
        ButtonSize.S -> PaddingValues(8.dp)
        ButtonSize.XS -> PaddingValues(horizontal = 8.dp, vertical = 4.dp)
    }
}

/**
 * The buttons in this file use this value as the corner radius of RoundedCornerShape. S and XS
 * share 8dp.
 */
fun iconSpacing(size: ButtonSize): Dp {
    return when (size) {
        ButtonSize.L -> 12.dp
        ButtonSize.M -> 10.dp
        ButtonSize.S -> 8.dp
        ButtonSize.XS -> 8.dp
    }
}

/**
 * Callers apply only the height, through Modifier.height, which sets that height for the button.
 * For example, L yields 56dp and XS yields 24dp.
 */
fun minButtonSize(size: ButtonSize): DpSize {
    return when (size) {
        ButtonSize.L -> DpSize(Dp.Unspecified, 56.dp)
        ButtonSize.M -> DpSize(Dp.Unspecified, 44.dp)
        ButtonSize.S -> DpSize(Dp.Unspecified, 32.dp)
        ButtonSize.XS -> DpSize(Dp.Unspecified, 24.dp)
    }
}
