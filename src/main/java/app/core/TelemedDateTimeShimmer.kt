/*
 * Draws a skeleton of rounded placeholder blocks: a row of three chips, one wide bar, then twice a
 * small label bar followed by two rows of four equal tiles. TelemedDateTimeShimmer reads the
 * shimmer color once and passes it to each TimeItemShimmer call, so every block matches.
 * TimeItemShimmer is a ColumnScope extension, so it can only be called inside a Column, and its
 * two rows stack straight into that column.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun TelemedDateTimeShimmer(modifier: Modifier = Modifier) {
    // Read once here and shared by every block, including those drawn by TimeItemShimmer.
    val backgroundColor = AppTheme.colors.shimmer

    Column(
        modifier = modifier
            .fillMaxWidth()
            .shimmer(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Fixed widths are 81, 69 and 112 dp, each with 8 dp end padding, so the chips need
            // 286 dp after the row's 16 dp start inset.
            Spacer(
                Modifier
                    .padding(end = 8.dp)
                    .size(width = 81.dp, height = 32.dp)
                    .background(
                        backgroundColor,
                        RoundedCornerShape(8.dp)
                    )
            )
            Spacer(
                Modifier
                    .padding(end = 8.dp)
                    .size(width = 69.dp, height = 32.dp)
                    .background(
                        backgroundColor,
                        RoundedCornerShape(8.dp)
                    )
            )
            Spacer(
                Modifier
                    .padding(end = 8.dp)
                    .size(width = 112.dp, height = 32.dp)
                    .background(
                        backgroundColor,
                        RoundedCornerShape(8.dp)
                    )
            )
        }
        // Padding comes before size, so the background fills only the 156 by 16 dp bar and not its
        // 16 dp start and 32 dp top insets.
        Spacer(
            Modifier
                .padding(start = 16.dp, top = 32.dp)
                .size(width = 156.dp, height = 16.dp)
                .background(backgroundColor, RoundedCornerShape(12.dp))
        )
        Spacer(
            Modifier
                .padding(start = 16.dp, top = 36.dp)
                .size(width = 36.dp, height = 10.dp)
                .background(backgroundColor, RoundedCornerShape(12.dp))
        )
        TimeItemShimmer(backgroundColor)
        Spacer(
            Modifier
                .padding(start = 16.dp, top = 36.dp)
                .size(width = 36.dp, height = 10.dp)
                .background(backgroundColor, RoundedCornerShape(12.dp))
        )
        TimeItemShimmer(backgroundColor)
    }
}

/**
 * Its two rows of tiles are emitted directly into the caller's Column.
 */
@Composable
fun ColumnScope.TimeItemShimmer(color: Color) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 14.dp, end = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Weight splits the width left after three 8 dp gaps equally. For example, a 360 dp width
        // minus 32 dp padding and 24 dp gaps gives 76 dp per tile, which makes each tile square
        // with the 76 dp height.
        repeat(4) {
            Spacer(
                Modifier
                    .weight(1f)
                    .height(76.dp)
                    .background(
                        color,
                        RoundedCornerShape(10.dp)
                    )
            )
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 14.dp, end = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The index runs from 0 to 3, so the check skips only the fourth tile. That tile still
        // takes its weighted share, which keeps the other three as wide as in the first row.
        repeat(4) {
            Spacer(
                Modifier
                    .weight(1f)
                    .height(76.dp)
                    // the last item of the row stays without background
                    .conditional(it != 3) {
                        background(
                            color,
                            RoundedCornerShape(10.dp)
                        )
                    }
            )
        }
    }
}
