/*
 * Shows a scrollable list of history strings under a toolbar with a back button.
 * WebScreenDetailsScreen collects the presenter's history flow, turns it into an immutable list
 * and passes it to the stateless WebScreenDetailsUi, together with the presenter's back and
 * item-click handlers. Each entry is drawn as a clickable row with its text, a copy icon and a
 * divider, and a tap sends that entry's string back to the presenter.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.collections.immutable.toImmutableList

@Composable
fun WebScreenDetailsScreen(
    viewModel: BaseWebPresenter,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new history value recomposes the list.
    val history by viewModel.history.collectAsStateWithLifecycle()
    WebScreenDetailsUi(
        historyItems = history.toImmutableList(),
        onBackClick = viewModel::onDetailsBackClick,
        onItemClick = viewModel::onHistoryItemClick,
    )
}

/**
 * Holds no state of its own: everything it shows comes from historyItems, and every action leaves
 * through the two callbacks.
 */
@Composable
fun WebScreenDetailsUi(
    historyItems: ItemList<String>,
    onBackClick: () -> Unit,
    onItemClick: (String) -> Unit,
) {
    Scaffold(
        topBar = {
            SmallToolbar(
                onBackClick = onBackClick,
                title = stringResource(R.string.toolbar_text_history),
            )
        },
        containerColor = AppTheme.colors.background
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier.padding(paddingValues)
        ) {
            // With key = null, Compose keys items by their position, so duplicate strings are
            // allowed, but remembered row state follows the index when the list changes.
            items(
                items = historyItems,
                key = null,
            ) { item ->
                val interactionSource = remember { MutableInteractionSource() }
                // Each row remembers its own interaction source, which drives the themed ripple
                // while that row is pressed.
                val indication = ripple(
                    color = AppTheme.colors.rippleColor,
                )

                // The whole padded row is one click target, so a tap anywhere on it, including on
                // the copy icon, reports the item's text.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier
                        .clickable(
                            interactionSource = interactionSource,
                            indication = indication,
                            onClick = { onItemClick(item) }
                        )
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                ) {
                    // weight(1f) gives long text the remaining width, which keeps the 16.dp icon
                    // at the end of the row.
                    Text(
                        text = item,
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = 16.dp)
                    )

                    Image(
                        painter = painterResource(R.drawable.ic_copy_light),
                        contentDescription = "Copy item",
                        modifier = Modifier.size(16.dp),
                        colorFilter = ColorFilter.tint(AppTheme.colors.iconTint)
                    )
                }

                // A 1.dp divider, inset 16.dp from the start, follows every item, including the
                // last one.
                Box(
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(AppTheme.colors.divider)
                )
            }
        }
    }
}
