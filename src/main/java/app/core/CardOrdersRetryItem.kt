/*
 * Footer row for a failed page load: an error footer centred in a full-width box 164 dp tall.
 */
package app.core

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems

internal class CardOrdersRetryItem(
    private val items: LazyPagingItems<CardOrderItem>
) {
    @Composable
    fun LazyItemScope.renderRetryItem() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(164.dp),
            contentAlignment = Alignment.Center
        ) {
            // retry repeats only the load that failed and keeps the pages already shown, rather
            // than reloading the whole list.
            ErrorFooter(refresh = { items.retry() })
        }
    }
}
