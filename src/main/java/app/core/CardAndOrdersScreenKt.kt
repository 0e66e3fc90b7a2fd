/*
 * Shows a pull-to-refresh screen with a paged list that mixes payment cards, an add-card tile,
 * orders and an empty-orders message, plus a delete-card confirmation dialog. The screen entry
 * point collects two view-model flows: a footer state that drives loading, refresh, reload and
 * dialog visibility, and paged content that fills the list. It hands both to the content
 * composable, along with callbacks bound to view-model methods. The content composable picks a row
 * composable for each item type. It also reacts to Paging load states by showing spinners, error
 * rows with retry, or the items themselves.
 */
package app.core

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

@Composable
internal fun CardAndOrdersScreen(
    viewModel: CardsAndOrdersViewModelContract,
    localeProvider: LocaleProvider,
    onBack: () -> Unit = {},
) {
    // Collecting with the lifecycle pauses updates while the screen is below the started state, so
    // dialog and spinner flags reflect the latest value only once it is visible again.
    val uiState by viewModel.footerFlow.collectAsStateWithLifecycle()
    // Paged items are collected here, outside the Scaffold content lambda, so the same
    // LazyPagingItems instance survives recompositions of the inner content.
    val items = viewModel.contentFlow.collectAsLazyPagingItems()
    val backgroundColor = AppTheme.colors.background
    // Each content callback is wired to a view-model method reference; what each one does is
    // decided entirely by this binding, not by the callback names.
    Scaffold(
        topBar = {
            TopBar(
                title = stringResource(StringResources.card_and_orders_title),
                onBack = onBack
            )
        },
        containerColor = backgroundColor
    ) { paddingValues ->
        CardAndOrdersContent(
            cardAndOrders = items,
            uiState = uiState,
            onAddCardClick = viewModel::refresh,
            onDeleteCardClick = viewModel::showMessage,
            onDeleteCardConfirm = viewModel::openLink,
            onDeleteCardCancel = viewModel::onAgree,
            onOrderSelected = viewModel::showItems,
            onRefresh = viewModel::showLoading,
            onReloadOrders = viewModel::onRetry,
            onRefreshOrders = viewModel::onBack,
            localeProvider = localeProvider,
            paddingValues = paddingValues
        )
    }
}

/**
 * Draws one saved card as an outlined rounded panel with a logo, a title, the masked number and a
 * delete button that reports the card's id through onDelete.
 */
@Composable
private fun CardItem(
    card: CardUIModel,
    modifier: Modifier = Modifier,
    onDelete: (cardNumber: String) -> Unit = {}
) {
    // One shape is used for both clip and border, so the outline follows exactly the same rounded
    // corners as the clipped background.
    val shape = RoundedCornerShape(
        size = 16.dp,
    )
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = 24.dp
            )
            .clip(shape)
            .border(
                width = 1.dp,
                color = AppTheme.colors.outline,
                shape = shape
            )
            .background(AppTheme.colors.background),
    ) {
        // Four constraint references, one per child, let each element be pinned to the parent or
        // to another child.
        val (logo, title, number, deleteButton) = createRefs()
        Image(
            painter = painterResource(DrawableIds.ic_pomegrande),
            contentDescription = "",
            modifier = Modifier.constrainAs(logo) {
                top.linkTo(parent.top, 16.dp)
                start.linkTo(parent.start, 16.dp)
            }
        )
        BodyText(
            text = stringResource(StringResources.your_card),
            modifier = Modifier.constrainAs(title) {
                start.linkTo(parent.start, 16.dp)
                // The title is anchored 40dp above the bottom edge rather than below the logo,
                // which leaves room for the number row linked under it.
                bottom.linkTo(parent.bottom, 40.dp)
            }
        )
        BodyText(
            text = stringResource(StringResources.card_number, card.pan.takeLast(4)),
            modifier = Modifier.constrainAs(number) {
                top.linkTo(title.bottom)
                start.linkTo(title.start)
            },
            color = AppTheme.colors.textSecondary,
        )
        IconButton(
            onClick = { onDelete(card.cardId) },
            modifier = Modifier.constrainAs(deleteButton) {
                top.linkTo(parent.top, 8.dp)
                end.linkTo(parent.end, 8.dp)
            }
        ) {
            Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = null
            )
        }
    }
}

/**
 * Draws a fixed 228dp outlined tile with a centered plus icon; the whole tile is the click target
 * for adding a card.
 */
@Composable
private fun EmptyCardItem(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    Card(
        onClick = { onClick() },
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = 24.dp
            )
            .height(228.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = AppTheme.colors.background),
        border = BorderStroke(1.dp, AppTheme.colors.outline)
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = null
            )
        }
    }
}

/**
 * Shown in place of order rows when the list has no orders: a centered title with a
 * secondary-colored description 8dp below it.
 */
@Composable
private fun EmptyOrderItem() {
    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(
                start = 32.dp,
                top = 16.dp,
                end = 32.dp,
                bottom = 24.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BodyText(
            text = stringResource(StringResources.orders_empty_title),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
        BodyText(
            text = stringResource(StringResources.orders_empty_description),
            color = AppTheme.colors.textSecondary,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth()
                .padding(top = 8.dp),
        )
    }
}

/**
 * Draws one order as a header row (date caption and paid badge), a row with the service name and
 * formatted price, and a divider. Tapping anywhere on the column passes the whole order to
 * onClick.
 */
@Composable
private fun OrderItem(
    order: OrderUIModel,
    modifier: Modifier = Modifier,
    onClick: (OrderUIModel) -> Unit = {},
    localeProvider: LocaleProvider? = null,
) {
    // The clickable modifier comes before the padding, so the tap area also covers the 16dp
    // horizontal insets.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .noRippleClickable { onClick(order) }
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // If time is null there is no caption. A lone badge is then placed at the start,
            // because SpaceBetween puts a single child there. Without a locale provider, an empty
            // caption still holds the slot, so the badge stays at the end.
            order.time?.let { createdAt ->
                val date = localeProvider?.let { DateFormatUtils.formatDottedDate(createdAt, it.locale) }
                CaptionText(text = date ?: "")
            }
            // Only orders whose status is Complete get the paid badge; every other status leaves
            // the header with just the date.
            if (order.status == OrderStatus.Complete) {
                StatusBadge(
                    iconRes = DrawableIds.ic_check_circle,
                    text = stringResource(StringResources.order_status_paid),
                    color = AppTheme.colors.success,
                    colorFilter = ColorFilter.tint(AppTheme.colors.onSuccess)
                )
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            // The pattern groups digits in threes, using a space as separator, so 1234567 is shown
            // as "1 234 567". Because the pattern has no fractional part, any fraction in total is
            // rounded away. The formatter is rebuilt on each recomposition of this row.
            val formatter = DecimalFormat(
                "###,###", DecimalFormatSymbols().apply {
                    groupingSeparator = ' '
                }
            )
            // Weight 1f lets the service name take all the width the price does not need, so long
            // names wrap instead of pushing the price off screen.
            BodyText(
                text = order.serviceName,
                modifier = Modifier.weight(1f)
            )
            TitleText(
                text = stringResource(StringResources.order_price, formatter.format(order.total)),
                modifier = Modifier.padding(start = 20.dp)
            )
        }
        HorizontalDivider(color = AppTheme.colors.divider)
    }
}

/**
 * Lays out the whole screen body inside a pull-to-refresh container. It chooses between a
 * full-screen loader and the paged list from uiState, and overlays the delete dialog whenever a
 * card number is pending.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun CardAndOrdersContent(
    cardAndOrders: LazyPagingItems<CardOrdersItem>,
    uiState: CardsUiState = CardsUiState(),
    onAddCardClick: () -> Unit = {},
    onDeleteCardClick: (String) -> Unit = {},
    onDeleteCardConfirm: (String) -> Unit = {},
    onDeleteCardCancel: () -> Unit = {},
    onOrderSelected: (OrderUIModel) -> Unit = {},
    onRefresh: () -> Unit = {},
    onRefreshOrders: () -> Unit = {},
    onReloadOrders: () -> Unit = {},
    localeProvider: LocaleProvider? = null,
    paddingValues: PaddingValues
) {
    // The same pull state is given to both the box and the custom indicator, so the indicator
    // tracks the user's drag distance.
    val state = rememberPullToRefreshState()
    PullToRefreshBox(
        isRefreshing = uiState.isRefreshing,
        onRefresh = { onRefresh() },
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        state = state,
        indicator = {
            PullToRefreshIndicator(
                pullRefreshState = state,
                isRefreshing = uiState.isRefreshing,
            )
        }
    ) {
        // The full-screen loader appears only during an initial load; while a reload is requested,
        // the list stays visible so the effect below can run.
        if (uiState.isLoading && !uiState.shouldReload) {
            CardAndOrdersLoading()
        } else {
            // A pending refresh or reload restarts the paged list
            LaunchedEffect(uiState.isRefreshing, uiState.shouldReload) {
                // When both flags are set, refreshing takes precedence and the reload branch is
                // skipped for that run. The effect only runs again when one of its two keys
                // changes.
                if (uiState.isRefreshing) {
                    cardAndOrders.refresh()
                    onRefreshOrders()
                } else if (uiState.shouldReload) {
                    onReloadOrders()
                    cardAndOrders.refresh()
                }
            }
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.colors.background)
            ) {
                // Load states are read inside the LazyColumn builder, so every Paging state change
                // rebuilds the row set.
                val refresh = cardAndOrders.loadState.refresh
                val append = cardAndOrders.loadState.append
                if (refresh is LoadState.Error) {
                    item {
                        ErrorItem(onRetry = { cardAndOrders.retry() })
                    }
                } else if (refresh is LoadState.Loading && append !is LoadState.Loading) {
                    item {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator()
                        }
                    }
                }
                // While refresh is loading, the item rows are hidden entirely, so stale pages are
                // not shown next to the spinner.
                if (refresh !is LoadState.Loading) {
                    // Reading an item by index also tells Paging which positions are being viewed,
                    // and that is what triggers loading of further pages as the user scrolls.
                    items(count = cardAndOrders.itemCount) { index ->
                        when (val item = cardAndOrders[index]) {
                            is CardOrdersItem.Card -> CardItem(
                                card = item.card,
                                onDelete = onDeleteCardClick
                            )
                            is CardOrdersItem.EmptyCard -> EmptyCardItem(onClick = onAddCardClick)
                            is CardOrdersItem.Order -> OrderItem(
                                order = item.order,
                                onClick = onOrderSelected,
                                localeProvider = localeProvider
                            )
                            is CardOrdersItem.EmptyOrders -> EmptyOrderItem()
                            // A null entry is a placeholder for a not-yet-loaded position and
                            // renders nothing.
                            null -> Unit
                        }
                    }
                }
                // Append errors and the append spinner go after the items, so they appear at the
                // bottom of the list where the next page would load.
                if (append is LoadState.Error) {
                    item {
                        ErrorItem(onRetry = { cardAndOrders.retry() })
                    }
                } else if (append is LoadState.Loading) {
                    item {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator()
                        }
                    }
                }
            }
        }
        // The dialog is drawn inside the refresh box on top of the list or loader, and stays up as
        // long as uiState.cardNumber holds any text. Confirming sends that same value back, and
        // cancelling calls onDeleteCardCancel with no argument.
        if (uiState.cardNumber.isNotEmpty()) {
            AppAlertDialog(
                positiveButton = StringResources.delete_card_dialog_positive_button,
                message = stringResource(StringResources.delete_card_dialog_message),
                onNegativeClick = { onDeleteCardCancel() },
                negativeButton = CoreStringResources.cancel,
                onPositiveClick = { onDeleteCardConfirm(uiState.cardNumber) }
            )
        }
    }

}
