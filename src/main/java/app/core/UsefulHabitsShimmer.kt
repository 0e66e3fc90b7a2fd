/*
 * Draws a loading placeholder made only of blocks painted in the theme's shimmer colour, with the
 * shimmer modifier applied once to the whole outer column rather than to each block. The outer
 * column holds two children spread apart vertically: an upper group of bars and three
 * icon-plus-two-line rows, and one tall bar at the bottom. Every block is a Spacer whose
 * background is its only content, so each shape comes from modifier order: padding placed before
 * height, width or size lies outside the painted area.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun UsefulHabitsShimmer(modifier: Modifier = Modifier) {
    val shimmerColor = AppTheme.colors.shimmer

    // SpaceBetween with exactly two children pushes the bottom bar to the end of the filled height
    // and leaves the free space between the groups.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(top = 24.dp)
            .shimmer(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(24.dp)
                    .background(shimmerColor, RoundedCornerShape(12.dp)),
            )


            // Padding comes before the background, so the 12dp gap above stays unpainted and the
            // painted bar is exactly 234 by 24dp.
            Spacer(
                modifier = Modifier
                    .padding(top = 12.dp)
                    .height(24.dp)
                    .width(234.dp)
                    .background(shimmerColor, RoundedCornerShape(12.dp)),
            )

            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .height(14.dp)
                    .background(shimmerColor, RoundedCornerShape(12.dp)),
            )

            // Builds three identical rows; each is about 80dp tall, set by the text column rather
            // than the icon.
            repeat(3) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The 10dp top padding plus the 64dp square makes this slot 74dp tall, shorter
                    // than the 80dp text column beside it.
                    Spacer(
                        modifier = Modifier
                            .padding(top = 10.dp)
                            .size(64.dp)
                            .background(shimmerColor, RoundedCornerShape(12.dp)),
                    )

                    // Height is 22 + 16 + 10 + 10 + 22 = 80dp; weight(1f) gives this column all
                    // row width left after the 64dp icon slot.
                    Column(
                        modifier = Modifier.padding(start = 16.dp, top = 22.dp, bottom = 22.dp).weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Spacer(
                            modifier = Modifier
                                .height(16.dp)
                                .width(114.dp)
                                .background(shimmerColor, RoundedCornerShape(20.dp)),
                        )
                        Spacer(
                            modifier = Modifier
                                .padding(top = 10.dp)
                                .height(10.dp)
                                .width(198.dp)
                                .background(shimmerColor, RoundedCornerShape(20.dp)),
                        )
                    }
                }
            }
        }

        // Padding on all sides before height makes this slot 88dp tall, painting a 56dp bar inset
        // 16dp from each edge.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .height(56.dp)
                .background(shimmerColor, RoundedCornerShape(12.dp)),
        )
    }
}
