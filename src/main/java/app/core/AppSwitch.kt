/*
 * Renders a Material 3 switch with app theme colours; the caller owns the checked state and
 * receives each toggle through onCheckedChange, while checkedColor overrides only the checked-side
 * tint.
 */
package app.core

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun AppSwitch(
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    checkedColor: Color = AppTheme.colors.primary,
) {
    // The checked track is the thumb colour at half opacity, so a custom checkedColor also tints
    // the track, while the borders and the unchecked thumb share the tertiary colour.
    Switch(
        modifier = modifier,
        checked = checked,
        onCheckedChange = onCheckedChange,
        colors = SwitchDefaults.colors(
            checkedThumbColor = checkedColor,
            checkedTrackColor = checkedColor.copy(alpha = 0.5f),
            checkedBorderColor = AppTheme.colors.tertiary,

            uncheckedThumbColor = AppTheme.colors.tertiary,
            uncheckedTrackColor = AppTheme.colors.uncheckedTrackColor,
            uncheckedBorderColor = AppTheme.colors.tertiary,
        )
    )
}
