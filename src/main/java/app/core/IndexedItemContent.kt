/*
 * Renders the lazy list row for one HistoryDay, choosing disabled or clickable rendering by the
 * day's status.
 */
package app.core

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import java.util.Locale

internal class IndexedItemContent(
    private val items: List<HistoryDay>,
    private val locale: Locale,
    private val selectedIndex: Int,
    private val onDayClicked: (HistoryDay) -> Unit,
) {

    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Throws IndexOutOfBoundsException when index is outside items, so the list must cover
        // every index the caller asks for.
        items[index].let {
            // Primary days use the disabled rendering with no click handler or scaling. Every
            // other day is clickable, and only the row at selectedIndex + 3 is scaled to 1.4; for
            // example, selectedIndex 2 enlarges row 5.
            when (it.status) {
                Destination.Primary ->
                    showDisabledDayItem(it, locale)
                else ->
                    index.let { idx: Int ->
                        Modifier.scale(
                            if (idx == selectedIndex + 3) 1.4f else 1f,
                        )
                    }.let { modifier: Modifier ->
                        renderUnselectedDayItem(
                            locale,
                            it,
                            onDayClicked = onDayClicked,
                            modifier,
                        )
                    }
            }
        }
    }
}
