/*
 * Draws a static placeholder layout made of rounded blocks, all in the theme's shimmer color.
 * SpaceBetween splits the layout into two parts: a centered top group starting 34 dp below the
 * top, and a single full-width bar pinned to the bottom. Nothing here animates the color. The
 * testTag lets UI tests find the placeholder.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

@Composable
public fun TrackerSkeleton(modifier: Modifier = Modifier) {
    val appColors = AppThemeColors.current
    Column(
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .fillMaxSize()
            .padding(top = 34.dp)
            .testTag("TrackerSkeleton")
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Padding comes before size and background, so the 86 dp and 44 dp margins sit outside
            // the 250 dp colored square. The block needs 250 + 2 × 86 = 422 dp of width; on a
            // narrower screen the incoming constraints squeeze the square.
            Spacer(
                modifier = Modifier
                    .padding(horizontal = 86.dp, vertical = 44.dp)
                    .size(250.dp)
                    .background(
                        color = appColors.shimmer,
                        shape = RoundedCornerShape(12.dp)
                    )
            )
            // Background is applied after padding and fillMaxWidth, so the 20 dp bar is colored
            // only inside the 28 dp side insets.
            Spacer(
                modifier = Modifier
                    .padding(start = 28.dp, top = 28.dp, end = 28.dp)
                    .fillMaxWidth()
                    .background(
                        color = appColors.shimmer,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .height(20.dp)
            )
            // Fixed-width bars like this one are centered by the parent's CenterHorizontally
            // alignment, not placed at the start padding.
            Spacer(
                modifier = Modifier
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp)
                    .background(
                        color = appColors.shimmer,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .size(width = 160.dp, height = 20.dp)
            )
            // Two full-width 14 dp lines, each with 8 dp below it.
            repeat(2) {
                Spacer(
                    modifier = Modifier
                        .padding(start = 28.dp, end = 28.dp, bottom = 8.dp)
                        .fillMaxWidth()
                        .background(
                            color = appColors.shimmer,
                            shape = RoundedCornerShape(12.dp)
                        )
                        .height(14.dp)
                )
            }

            // Same 160 dp width as the earlier short bar but 14 dp tall, matching the line height
            // above.
            Spacer(
                modifier = Modifier
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp)
                    .background(
                        color = appColors.shimmer,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .size(width = 160.dp, height = 14.dp)
            )

            Spacer(
                modifier = Modifier
                    .padding(start = 28.dp, end = 28.dp, bottom = 8.dp)
                    .fillMaxWidth()
                    .background(
                        color = appColors.shimmer,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .height(14.dp)
            )

            Spacer(
                modifier = Modifier
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp)
                    .background(
                        color = appColors.shimmer,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .size(width = 160.dp, height = 14.dp)
            )

        }
        // As the outer column's last child under SpaceBetween, this 56 dp bar sits at the bottom
        // with all leftover height above it.
        Spacer(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                .fillMaxWidth()
                .background(
                    color = appColors.shimmer,
                    shape = RoundedCornerShape(12.dp)
                )
                .height(56.dp)
        )
    }
}
