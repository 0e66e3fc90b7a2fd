/*
 * Draws a skeleton layout of rounded placeholder blocks in the theme's shimmer colour on the theme
 * background. One shimmer modifier on the parent column covers every block. From top to bottom it
 * stacks a wide bar, a row of two cards, a second bar and six two-line entries.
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
fun TelemedSpecialistsShimmer(
    modifier: Modifier = Modifier
) {
    // Content totals about 688dp (56+36+24+156+8+48+6×60), so on taller screens SpaceBetween
    // spreads the spare height as gaps between the children.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .shimmer(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        // Padding comes before background, so the fill sits inside the insets; a 30dp radius on a
        // 36dp-high bar is clamped to half the height, giving fully round ends.
        Spacer(
            modifier = Modifier
                .padding(start = 16.0.dp, top = 56.0.dp, end = 16.0.dp)
                .fillMaxWidth()
                .height(36.0.dp)
                .background(
                    shape = RoundedCornerShape(30.0.dp)
                    , color =AppTheme.colors.shimmer
                )
        )
        // size() stays within the incoming constraints, so on a 344dp-wide row the second card
        // gets only the 88dp left after 240dp plus the 16dp gap.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.0.dp, top = 24.0.dp),
            horizontalArrangement = Arrangement.spacedBy(16.0.dp),
            verticalAlignment = Alignment.Top
        ) {
            repeat(2) { _ ->
                Spacer(
                    modifier = Modifier
                        .size(240.0.dp, 156.0.dp)
                        .background(
                            shape = RoundedCornerShape(12.0.dp)
                            , color =AppTheme.colors.shimmer
                        )
                )
            }
        }
        // Second full-width bar, taller at 48dp and with less rounded corners than the first.
        Spacer(
            modifier = Modifier
                .padding(start = 16.0.dp, top = 8.0.dp, end = 16.0.dp)
                .fillMaxWidth()
                .height(48.0.dp)
                .background(
                    shape = RoundedCornerShape(12.0.dp)
                , color = AppTheme.colors.shimmer)
        )
        // Each entry is spaced only by its top paddings, giving 26+12+12+10 = 60dp per entry.
        repeat(6) { _ ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A 160dp line sits above a 280dp line, and a 12dp radius exceeds half of either
                // height, so both lines get round ends.
                Spacer(
                    modifier = Modifier
                        .padding(top = 26.0.dp)
                        .size(160.0.dp, 12.0.dp)
                        .background(
                            shape = RoundedCornerShape(12.0.dp)
                            ,color = AppTheme.colors.shimmer
                        )
                )
                Spacer(
                    modifier = Modifier
                        .padding(top = 12.0.dp)
                        .size(280.0.dp, 10.0.dp)
                        .background(
                            shape = RoundedCornerShape(12.0.dp)
                            , color = AppTheme.colors.shimmer
                        )
                )
            }
        }
    }
}
