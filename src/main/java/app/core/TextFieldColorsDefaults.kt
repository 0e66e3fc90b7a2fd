/*
 * Builds a TextFieldColors from theme-based defaults. The chosen colors are passed in the
 * constructor's positional order. Selection colors and every slot after the error leading icon are
 * left Color.Unspecified.
 */
package app.core

import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * All parameters are Color and are passed by position. Reordering them here or in the call below
 * would silently put colors into the wrong slots. Error text defaults to secondary text at 0.60
 * alpha. The disabled indicator defaults to the background color at 0.48 alpha. The other
 * indicator colors default to the plain theme background. Focused leading icons use the primary
 * color and unfocused ones the border color. The focused trailing icon also uses the border color.
 * Both selection colors are Unspecified, and so are the remaining slots, which are placed after
 * errorLeadingIconColor.
 */
@Composable
fun textFieldColors(
    textColor: Color = AppTheme.colors.textPrimary,
    disabledTextColor: Color = AppTheme.colors.textPrimary,
    errorTextColor: Color = AppTheme.colors.textSecondary.copy(alpha = 0.60f),
    cursorColor: Color = AppTheme.colors.textPrimary,
    focusedIndicatorColor: Color = AppTheme.colors.background,
    unfocusedIndicatorColor: Color = AppTheme.colors.background,
    disabledIndicatorColor: Color = AppTheme.colors.background.copy(alpha = 0.48f),
    errorIndicatorColor: Color = AppTheme.colors.background,
    focusedLabelColor: Color = AppTheme.colors.textPrimary,
    unfocusedLabelColor: Color = AppTheme.colors.textPrimary,
    focusedLeadingIconColor: Color = AppTheme.colors.primary,
    unfocusedLeadingIconColor: Color = AppTheme.colors.border,
    focusedTrailingIconColor: Color = AppTheme.colors.border,
    errorLeadingIconColor: Color = AppTheme.colors.error,
): TextFieldColors = TextFieldColors(
    textColor,
    disabledTextColor,
    errorTextColor,
    cursorColor,
    focusedIndicatorColor,
    unfocusedIndicatorColor,
    disabledIndicatorColor,
    errorIndicatorColor,
    focusedLabelColor,
    unfocusedLabelColor,
    TextSelectionColors(
        handleColor = Color.Unspecified,
        backgroundColor = Color.Unspecified
    ),
    focusedLeadingIconColor,
    unfocusedLeadingIconColor,
    focusedTrailingIconColor,
    errorLeadingIconColor,
    // All remaining colors are left unspecified
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
    Color.Unspecified,
)
