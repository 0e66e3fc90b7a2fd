/*
 * Shows a tab label from the tab's title resource, colored by whether the tab is selected.
 */
package app.core

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
internal fun TabRowLabel(tab: EmcTab, selected: Boolean) {
    tabText(
        text = stringResource(tabTitleRes(tab)),
        color = if (selected) Thems.colors.selectedTabText else Thems.colors.unselectedTabText,
    )
}
