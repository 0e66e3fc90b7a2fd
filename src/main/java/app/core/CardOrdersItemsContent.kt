/*
 * Draws one row of the paged card-and-orders list. It picks the entry composable from the row
 * item's type and passes in the screen callbacks.
 */
package app.core

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems

internal class CardOrdersItemsContent(
    private val items: LazyPagingItems<CardOrderItem>,
    private val onAddCardClick: () -> Unit,
    private val onDeleteCardClick: (cardId: String) -> Unit,
    private val onOrderClick: (OrderUIModel) -> Unit,
    private val localeProvider: LocaleProvider,
) {
    @Composable
    fun LazyItemScope.renderItem(itemIndex: Int) {
        // Reading by index lets paging load pages near this row. A null placeholder, or any type
        // not listed, falls to else and draws nothing.
        when (val item = items[itemIndex]) {
            is LoadingItem2 -> emptyCardItemEntry(onAddCardClick = onAddCardClick)
            is CardModel -> cardItemEntry(item, onDeleteCardClick = onDeleteCardClick)
            is ErrorItem -> emptyOrderItemEntry()
            is OrderUIModel -> orderItemEntry(
                orderUiModel = item,
                onOrderClick = onOrderClick,
                localeProvider = localeProvider,
            )
            else -> {}
        }
    }
}
