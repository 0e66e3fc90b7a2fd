package app.core

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayout

/**
 * Holds everything one list row needs, so the row's content can be drawn by calling Content inside
 * a lazy item.
 */
internal class ConstraintItemContent(
    val minHeight: Dp,
    val uiState: MainScreenUiState,
    val onPrimaryClick: () -> Unit,
    val onPrimarySelect: (UiEditData?) -> Unit,
    val primaryText: String,
    val onSecondaryClick: () -> Unit,
    val secondaryText: String,
    val onSecondarySelect: (UiEditData?) -> Unit,
) {
    /**
     * Declared on LazyItemScope, so it can only be called from inside a lazy list item.
     */
    @Composable
    fun LazyItemScope.Content() {
        // Style the root of the view
        val rootModifier = Modifier
            .fillMaxWidth()
            .heightIn(min = minHeight)
        // Render contents
        ConstraintLayout(
            modifier = rootModifier,
        ) {
            MainScreenContent(
                uiState = uiState,
                onPrimaryClick = onPrimaryClick,
                onPrimarySelect = onPrimarySelect,
                primaryText = primaryText,
                onSecondaryClick = onSecondaryClick,
                secondaryText = secondaryText,
                onSecondarySelect = onSecondarySelect,
            )
        }
    }
}
