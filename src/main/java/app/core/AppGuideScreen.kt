/*
 * Shows the view model's guide categories as a vertically scrolling two-column grid of icon cards
 * and sends each tap back to the view model. AppGuideScreen collects the categories flow, turns
 * the current list into a persistent list and hands it to Content along with the scaffold insets.
 * Content places a top spacer and then passes the items to gridItems with two columns, rendering
 * each cell as a CardWithIconTop. Test tags mark both the list and every card.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList

@Composable
internal fun AppGuideScreen(viewModel: AppGuideViewModel) {
    // Collection follows the lifecycle, so the flow is only read while the screen is active; each
    // new list triggers recomposition.
    val state by viewModel.categories.collectAsStateWithLifecycle()

    // The scaffold's own vertical padding sits outside it, while the insets it computes are passed
    // to Content so the list does not draw under scaffold slots.
    Scaffold(
        modifier = Modifier
            .padding(vertical = 16.dp)
            .fillMaxHeight(),
        containerColor = AppTheme.colors.background
    ) { paddingValues ->
        Content(
            padding = paddingValues,
            values = state.toPersistentList(),
            onItemClick = { viewModel.onCardCategorySelected(it) }
        )
    }
}

@Composable
private fun CardWithIconTop(item: AppGuideItem, onClick: () -> Unit) {

    // The whole card is the click target, and every card carries the same test tag so tests can
    // count or index the items.
    Card(
        onClick = onClick,
        modifier = Modifier
            .testTag("AppGuideListItem"),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = AppTheme.colors.background),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 8.dp
        )
    ) {
        Column(
            modifier = Modifier
                .padding(start = 4.dp, top = 26.dp, end = 4.dp, bottom = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A fixed 50dp icon with 20dp below it keeps the label at the same height in every
            // card.
            Image(
                modifier = Modifier
                    .align(alignment = Alignment.CenterHorizontally)
                    .padding(bottom = 20.dp)
                    .size(50.dp),
                painter = painterResource(item.iconRes),
                contentDescription = ""
            )
            // Labels longer than two lines are cut with an ellipsis; disabling font padding lets
            // the 18sp line height alone set the line spacing.
            Text(
                text = stringResource(item.textRes),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                modifier = Modifier
                    .fillMaxWidth(),
                textAlign = TextAlign.Center,
                color = AppTheme.colors.text,
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppTypography.fontFamily,
                    lineHeight = 18.sp,
                    letterSpacing = 0.sp,
                    platformStyle = PlatformTextStyle(
                        includeFontPadding = false
                    )
                )
            )
        }
    }
}

@Composable
private fun Content(
    padding: PaddingValues,
    values: PersistentList<AppGuideItem>,
    onItemClick: (item: AppGuideItem) -> Unit,
) {
    // Scaffold insets are applied first and the 16dp side margin is added inside them.
    LazyColumn(
        modifier = Modifier
            .fillMaxHeight()
            .padding(padding)
            .padding(horizontal = 16.dp)
            .testTag("AppGuideList")
    ) {
        // A spacer with 8dp padding and no size ends up 16dp tall, giving a gap above the first
        // row.
        item { Spacer(modifier = Modifier.padding(8.dp)) }
        // Each cell's click lambda captures its own item, so onItemClick receives the exact
        // category tapped.
        gridItems(
            values,
            columns = 2,
        ) { itemData ->
            CardWithIconTop(
                item = itemData,
                onClick = { onItemClick(itemData) }
            )
        }
    }
}
