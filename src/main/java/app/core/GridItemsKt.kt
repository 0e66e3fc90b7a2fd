/*
 * Arranges a list of items into a grid inside a lazy list, where each lazy item is one Row of
 * equally weighted cells. Item index rowIndex * columns + col picks each cell's content. Cells
 * past the end of the list become spacers. Top padding goes on the first row only, and a larger
 * bottom padding goes on the last row.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun <T : Any> LazyListScope.gridItems(

    items: List<T>,
    columns: Int,
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(8.dp),
    verticalSpacing: Dp = 8.dp,
    lastRowBottomPadding: Dp = 24.dp,
    firstRowTopPadding: Dp = 16.dp,
    itemContent: @Composable
    BoxScope.(item: T) -> Unit,
) {



    // Ceiling division: 7 items in 3 columns give (6 / 3) + 1 = 3 rows. An empty list gives 0
    // rows.
    val rowCount = if (items.size == 0) 0 else ((items.size - 1) / columns) + 1

    // The key is the row index's own hash, so each row gets a distinct key.
    items(rowCount, key = { it.hashCode() }) { rowIndex ->

        Row(
            modifier = modifier.padding(
                top = if (rowIndex == 0) firstRowTopPadding else 0.dp,
                bottom = if (rowIndex == rowCount - 1) lastRowBottomPadding else verticalSpacing
            ),
            horizontalArrangement = horizontalArrangement,
            verticalAlignment = Alignment.Top

        ) {

            for (col in 0 until columns) {

                // With 3 columns, row 2, column 1 maps to index 7.
                val index = rowIndex * columns + col

                // The spacer in the else branch takes the same weight as a cell, so partial last
                // rows keep their column widths.
                if (index < items.size) {

                    Box(
                        modifier = Modifier.weight(1f),
                        propagateMinConstraints = true,
                        contentAlignment = Alignment.TopStart
                    ) {

                        itemContent(items[index])
                    }
                } else {

                    // Fills the empty cells of the last row
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}
