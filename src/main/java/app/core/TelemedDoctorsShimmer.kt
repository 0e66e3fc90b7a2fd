/*
 * Draws a static placeholder layout: a short title bar followed by three identical rows, each with
 * a square block on the left and text-like bars on the right. Every block is a Spacer filled with
 * the theme's shimmer color, so the layout is shaped only by sizes and paddings. Nothing in this
 * code animates.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun shimmerContent() {
    val colors = AppTheme.colors
    // Background is applied before the paddings, so the theme color also covers the 34 dp top gap.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .padding(top = 34.dp)
            .screenInsetsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title bar, 156 by 16 dp, inset 16 dp from the start edge.
        Spacer(
            modifier = Modifier
                .padding(start = 16.dp)
                .size(width = 156.dp, height = 16.dp)
                .background(
                    color = colors.shimmer,
                    shape = RoundedCornerShape(12.dp)
                )
        )
        // The three rows have no spacing between them apart from the top paddings inside each row.
        repeat(3) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Padding comes before size, so it sits outside the coloured box. The 64 dp square
                // takes a slot of 16+64+16 = 96 dp wide and 20+64 = 84 dp tall, and only the inner
                // 64 dp is painted.
                Spacer(
                    modifier = Modifier
                        .padding(top = 20.dp, start = 16.dp, end = 16.dp)
                        .size(64.dp)
                        .background(
                            color = colors.shimmer,
                            shape = RoundedCornerShape(20.dp)
                        )
                )
                // The Row measures this column after the avatar, so fillMaxWidth gets only the
                // width left after the 96 dp slot. Its height is 34+14+10+14+36+14 = 122 dp, which
                // sets the row height above the avatar's 84 dp.
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Full-width bar with no end padding, so it reaches the right edge of the
                    // screen.
                    Spacer(
                        modifier = Modifier
                            .padding(top = 34.dp)
                            .fillMaxWidth()
                            .height(14.dp)
                            .background(
                                color = colors.shimmer,
                                shape = RoundedCornerShape(12.dp)
                            )
                    )
                    // A shorter second line, fixed at 126 dp, shows the text as ragged.
                    Spacer(
                        modifier = Modifier
                            .padding(top = 10.dp)
                            .size(width = 126.dp, height = 14.dp)
                            .background(
                                color = colors.shimmer,
                                shape = RoundedCornerShape(12.dp)
                            )
                    )

                    // Bottom pair of bars, placed 36 dp below the second line.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 36.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The end padding leaves a 32 dp gap between the 48 dp bar and the 86 dp
                        // bar, so the pair spans 166 dp.
                        Spacer(
                            modifier = Modifier
                                .padding(end = 32.dp)
                                .size(width = 48.dp, height = 14.dp)
                                .background(
                                    color = colors.shimmer,
                                    shape = RoundedCornerShape(12.dp)
                                )
                        )
                        Spacer(
                            modifier = Modifier
                                .size(width = 86.dp, height = 14.dp)
                                .background(
                                    color = colors.shimmer,
                                    shape = RoundedCornerShape(12.dp)
                                )
                        )
                    }
                }

            }
        }
    }
}
