package app.core

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * The full-width main button of the sign-in screens: [BuduButton] with a spinner in place of the
 * text while [loading].
 */
@Composable
fun JetButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    loading: Boolean = false,
    containerColor: Color = AppTheme.colors.accent,
) = BuduButton(
    onClick = onClick,
    text = text,
    modifier = modifier,
    isLoading = loading,
    containerColor = containerColor,
)
