/*
 * Row content for a small toolbar that shows an optional 60dp icon button.
 */
package app.core

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SmallToolbarContent(
    private val showButton: Boolean,
    private val onClick: () -> Unit
) {
    @Composable
    fun toolbarContent(scope: RowScope) {
        // When showButton is false, nothing is emitted and the row stays empty.
        if (showButton) {
            // The icon comes from ToolbarIcons, and clicks go straight to the injected onClick.
            IconButton(
                onClick = onClick,
                modifier = Modifier.size(60.dp),
                content = ToolbarIcons.toolbarIcon.icon
            )
        }
    }
}
