/*
 * Draws a static placeholder for the tracker start screen: rounded blocks in the theme's
 * rotationValue color stand in for a large image, a title, short and full-width text lines and a
 * bottom bar, and the shimmer modifier is applied to the whole column. It reads no data and holds
 * no state, so it can be shown while real content loads.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
fun TrackerStartSkeletonScreen(
    modifier: Modifier = Modifier
) {
    // The color is read once and shared by every block, so all placeholders match.
    val color = AppTheme.colors.rotationValue
    // SpaceBetween keeps the inner column at the top and pushes the 56dp bar at the end to the
    // bottom edge, with all leftover height between them.
    Column(
        modifier = modifier.fillMaxSize().padding(top = 60.dp).shimmer(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Padding comes before background, so it stays transparent: the block is a 250dp
            // square with 44dp clear above and below, 338dp tall in all.
            Spacer(
                modifier = Modifier.padding(horizontal = 86.dp, vertical = 44.dp).size(250.dp)
                    .background(color = color, shape = RoundedCornerShape(12.dp))
            )
            Spacer(
                modifier = Modifier.padding(start = 28.dp, top = 28.dp, end = 28.dp).fillMaxWidth()
                    .background(color = color, shape = RoundedCornerShape(12.dp)).height(20.dp)
            )
            // With no fillMaxWidth, this 160dp line is centered by the inner column's
            // CenterHorizontally alignment, and its side padding widens its slot to 192dp.
            Spacer(
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 8.dp,
                    end = 16.dp,
                    bottom = 16.dp
                ).background(color = color, shape = RoundedCornerShape(12.dp)).size(160.dp, 20.dp)
            )
            // These are two full-width 14dp lines, each followed by 8dp of space, as wide as the
            // column minus 56dp of side padding.
            repeat(2) {
                Spacer(
                    modifier = Modifier.padding(
                        bottom = 8.dp,
                        start = 28.dp,
                        end = 28.dp
                    ).fillMaxWidth().background(color = color, shape = RoundedCornerShape(12.dp))
                        .height(14.dp)
                )
            }
            Spacer(
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 8.dp,
                    end = 16.dp,
                    bottom = 16.dp
                ).background(color = color, shape = RoundedCornerShape(12.dp)).size(160.dp, 14.dp)
            )
            Spacer(
                modifier = Modifier.padding(bottom = 8.dp, start = 28.dp, end = 28.dp).fillMaxWidth()
                    .background(color = color, shape = RoundedCornerShape(12.dp)).height(14.dp)
            )
            Spacer(
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 8.dp,
                    end = 16.dp,
                    bottom = 16.dp
                ).background(color = color, shape = RoundedCornerShape(12.dp)).size(160.dp, 14.dp)
            )
        }
        Spacer(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp).fillMaxWidth()
                .background(color = color, shape = RoundedCornerShape(12.dp)).height(56.dp)
        )
    }
}
