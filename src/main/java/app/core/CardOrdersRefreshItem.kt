/*
 * Error row for the paged card-and-orders list that offers a refresh.
 */
package app.core

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems

internal class CardOrdersRefreshItem(
    private val items: LazyPagingItems<CardOrderItem>
) {
    @Composable
    fun LazyItemScope.renderRefreshItem() {
        // refresh reloads the whole paged list from the start, unlike the retry footer. The top
        // padding pushes the error 200 dp down.
        errorState(
            modifier = Modifier.padding(top = 200.dp),
            refresh = { items.refresh() }
        )
    }
}
