package app.core

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A screen's error state: the common error placeholder with a retry button. A null title or
 * message shows the default text.
 */
@Composable
fun ErrorState(
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
    message: String? = null,
) {
    ErrorPlaceholderCommonView(modifier = modifier, title = title, message = message, onClick = onRetry)
}

@Composable
fun ErrorState(onClick: () -> Unit) {
    ErrorState(onRetry = onClick)
}
