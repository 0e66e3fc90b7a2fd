package app.core

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** [ToolbarIconButton] under the form some screens call it by. */
object ToolbarIconButton {
    /** The icon button at [size], running [onAction]; [progress] draws what it shows. */
    @Composable
    fun render(
        onAction: () -> Unit,
        modifier: Modifier = Modifier,
        size: Dp = 48.dp,
        progress: @Composable () -> Unit,
    ) = ToolbarIconButton(onClick = onAction, modifier = modifier.size(size), content = progress)
}
