/*
 * Renders a bottom navigation bar whose selection and badge state come from a view model.
 * BottomNavUi collects the selection and badge flows, then hands plain values to
 * BottomNavUiContent. BottomNavUiContent lays out one equal-width NavItem per entry and works out
 * each entry's tint and badge flag. Taps go back through onTabClick to the view model's
 * onTabSelected, which can update the selection flow and so recompose the bar.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

@Composable
fun BottomNavUi(
    viewModel: BaseHomeViewModel,
    navItems: List<HomeNavItemData>,
) {
    // collectAsStateWithLifecycle reads the flows only while the lifecycle is active, so the bar
    // pauses updates while the screen is in the background.
    val currentSelection by viewModel.selectionFlow().collectAsStateWithLifecycle()
    val marketPlaceEnabled by viewModel.marketPlaceBadgeFlow().collectAsStateWithLifecycle()

    BottomNavUiContent(
        marketPlaceEnabled = marketPlaceEnabled,
        items = navItems.toImmutableList(),
        selection = currentSelection,
        onTabClick = remember(viewModel) { viewModel::onTabSelected },
    )
}

/**
 * Receives plain values rather than flows, so it can be composed without a view model.
 */
@Composable
private fun BottomNavUiContent(
    items: ImmutableList<HomeNavItemData>,
    selection: BaseHomeViewModel.Selection?,
    onTabClick: (HomeNavItemData) -> Unit = { _ -> },
    marketPlaceEnabled: Boolean = false,
) {
    // With Alignment.Bottom, items of different heights (for example one with no icon) line up
    // along their bottom edge.
    Row(
        modifier = Modifier
            .navigationBarsPadding()
            .fillMaxWidth()
            .background(Color.Transparent),
        verticalAlignment = Alignment.Bottom,
    ) {
        // weight(1f) on every item splits the row width equally; with four items each gets a
        // quarter.
        items.forEach { item ->
            val isSelected = selection?.item?.id == item.id
            // A selection with a null item compares null against each id, so no item takes the
            // selected colour.
            val tint = if (isSelected) Color(0xFF3A0BB5) else Color(0xFF737373)
            // Only the marketplace tab can show the badge, and only while the badge flow emits
            // true.
            NavItem(
                modifier = Modifier.weight(1f),
                tint = tint,
                showBadge = marketPlaceEnabled && item.homeTab == HomeTab.MARKET_PLACE,
                item = item,
                onTabClick = onTabClick,
            )
        }
    }
}

@Composable
private fun NavItem(
    onTabClick: (HomeNavItemData) -> Unit,
    tint: Color,
    item: HomeNavItemData,
    modifier: Modifier = Modifier,
    showBadge: Boolean = false,
) {
    // Background and click come before padding in the chain, so the ripple and the tap target also
    // cover the 4dp vertical padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = AppTheme.colors.surface,
            )
            .clickableWithRipple { onTabClick(item) }
            .padding(vertical = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // Items without an icon show only their label.
        item.iconRes?.let { iconRes ->
            Box(
                modifier = Modifier.size(width = 34.dp, height = 28.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = "Nav item ${item.id}",
                    modifier = Modifier
                        .size(28.dp)
                        .align(Alignment.Center),
                    colorFilter = ColorFilter.tint(tint),
                )

                if (showBadge) {
                    Spacer(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 2.dp)
                            .size(12.dp)
                            .background(
                                Color(0xFF532EBC),
                                CircleShape,
                            ),
                    )
                }
            }
        }

        // The label uses the same tint as the icon, so both change colour together on selection.
        Text(
            text = stringResource(item.titleRes),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 2.dp),
            color = tint,
            style = TextStyle(
                fontSize = 11.sp,
                lineHeight = 12.sp,
                fontWeight = FontWeight(510),
                fontFamily = AppTypography.fontFamily,
                letterSpacing = TextUnit(-0.04f, TextUnitType.Sp),
                platformStyle = PlatformTextStyle(
                    includeFontPadding = false,
                ),
            ),
            textAlign = TextAlign.Center,
        )
    }
}
