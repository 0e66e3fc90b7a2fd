/*
 * Holds the sizing, state, texts and callbacks for one list row and draws them as a full-width
 * ConstraintLayout at least minHeight tall. Content builds a MainScreenContent in the layout's
 * scope and invokes the result at once. Primary values map to proposal, event and user name, and
 * secondary values map to card, description and service.
 */
package app.core

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayout

/**
 * Every property is a val fixed at construction, so new state or callbacks need a new instance.
 */
internal class ConstraintItemContent(
    val minHeight: Dp,
    val uiState: MainScreenUiState,
    val onPrimaryClick: () -> Unit,
    val onPrimarySelect: (Event) -> Unit,
    val primaryText: String,
    val onSecondaryClick: () -> Unit,
    val secondaryText: String,
    val onSecondarySelect: (MenuItemType) -> Unit,
) {
    /**
     * As a LazyItemScope extension it can only be called inside a lazy list item; the remembered
     * trigger uses neverEqualPolicy, so setting Unit again still counts as a change, and it
     * survives recomposition.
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
            // ConstraintLayout itself resets the scope and reports changed helpers around this
            // content, so the trigger and the helpers callback are the content's own.
            MainScreenContent(
                layoutTrigger = remember { mutableStateOf(Unit, neverEqualPolicy()) },
                scope = this,
                onHelpersChanged = {},
                state = uiState,
                onProposalClick = onPrimaryClick,
                onEventClick = onPrimarySelect,
                userName = primaryText,
                onCardClick = onSecondaryClick,
                cardDescription = secondaryText,
                onServiceClick = onSecondarySelect,
            )()
        }
    }
}
