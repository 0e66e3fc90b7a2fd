/*
 * Material 3 radio button drawn over the theme background and tinted with the theme's selected and
 * unselected control colours. checked becomes selected, and a null onClick is passed on as null,
 * which leaves the button not clickable on its own.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun BuduRadioButton(
    checked: Boolean,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null
) {
    RadioButton(
        selected = checked,
        onClick = if (onClick == null) null else {
            onClick
        },
        modifier = modifier
            .background(
                AppTheme.colors.background
            ),
        colors = RadioButtonDefaults.colors(
            selectedColor = AppTheme.colors.controlSelected,
            unselectedColor = AppTheme.colors.controlUnselected
        )
    )
}
