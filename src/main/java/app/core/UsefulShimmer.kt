/*
 * Draws a loading placeholder from rounded blocks in the theme's shimmer color: a title bar, two
 * line bars, a row of three squares and a row of three wide cards. The shimmer modifier sits on
 * the enclosing column, so one effect spans every block. Each block is a Spacer that paints its
 * background inside its own rounded shape.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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

/**
 * Three 240 by 128 dp cards; with the 16 dp start padding and two 16 dp gaps the row needs 16 +
 * 720 + 32 = 768 dp.
 */
@Composable
fun RowWithRectangles(color: Color) {
    Row(
        modifier = Modifier.padding(start = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        repeat(3) {
            Spacer(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .size(width = 240.dp, height = 128.dp)
                    .background(color, shape = RoundedCornerShape(10.dp))
            )
        }
    }
}

@Composable
fun UsefulShimmer(modifier: Modifier = Modifier) {
    // Read once and shared by every block, including the helper row.
    val shimmerColor = AppTheme.colors.shimmerColor

    Column(
        modifier = modifier
            .fillMaxWidth()
            .shimmer()
            .padding(top = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Padding comes before size, so the gaps stay unpainted and the block is exactly 170 by 24
        // dp.
        Spacer(
            modifier = Modifier
                .padding(top = 64.dp, start = 16.dp)
                .size(width = 170.dp, height = 24.dp)
                .background(shimmerColor, shape = RoundedCornerShape(20.dp))
        )
        // Width is the column width minus 70 dp of side padding, for example 290 dp on a 360 dp
        // column.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, start = 16.dp, end = 54.dp)
                .height(16.dp)
                .background(shimmerColor, shape = RoundedCornerShape(12.dp))
        )
        // Same layout as RowWithRectangles but with 128 dp squares: 16 + 384 + 32 = 432 dp wide.
        Row(
            modifier = Modifier.padding(start = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            repeat(3) {
                Spacer(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .size(128.dp)
                        .background(shimmerColor, shape = RoundedCornerShape(10.dp))
                )
            }
        }
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp, start = 16.dp, end = 54.dp)
                .height(16.dp)
                .background(shimmerColor, shape = RoundedCornerShape(12.dp))
        )

        RowWithRectangles(shimmerColor)
    }
}
