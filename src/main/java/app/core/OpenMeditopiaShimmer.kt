/*
 * Draws a static skeleton layout for a screen, with every block painted in the theme's shimmer
 * colour. A full-size outer column splits its height between an upper group of blocks and one 56dp
 * bar at the bottom. Only the upper group's column carries shimmer(). Each block is a Spacer whose
 * padding comes before its size, so the padding becomes empty space around the painted area.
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun OpenMeditopiaShimmer(modifier: Modifier = Modifier) {
    // Read once and reused, so every block shares one colour.
    val shimmerColor = AppTheme2.colors.shimmer

    // Because the column fills its height, SpaceBetween pins the upper group to the top and the
    // last bar to the bottom.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(top = 24.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .shimmer(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(
                modifier = Modifier
                    .size(100.dp)
                    .background(shimmerColor, RoundedCornerShape(18.dp))
                    .align(Alignment.CenterHorizontally)
            )
            // Padding comes before size, so the slot is 140 by 40dp, with the 20dp pill painted in
            // its lower half.
            Spacer(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .size(width = 140.dp, height = 20.dp)
                    .background(shimmerColor, RoundedCornerShape(20.dp))
                    .align(Alignment.CenterHorizontally)
            )
            // Padding comes before fillMaxWidth, so the inset narrows the bar: in a 328dp-wide
            // column it is 328 - 48 = 280dp wide, and the next line, with 48dp on each side, is
            // 232dp.
            Spacer(
                modifier = Modifier
                    .padding(start = 24.dp, top = 20.dp, end = 24.dp)
                    .fillMaxWidth()
                    .height(8.dp)
                    .background(shimmerColor, RoundedCornerShape(20.dp))
                    .align(Alignment.CenterHorizontally)
            )
            Spacer(
                modifier = Modifier
                    .padding(start = 48.dp, top = 8.dp, end = 48.dp)
                    .fillMaxWidth()
                    .height(8.dp)
                    .background(shimmerColor, RoundedCornerShape(20.dp))
                    .align(Alignment.CenterHorizontally)
            )
            Spacer(
                modifier = Modifier
                    .padding(top = 42.dp)
                    .fillMaxWidth()
                    .height(10.dp)
                    .background(shimmerColor, RoundedCornerShape(20.dp))
            )
            // spacedBy puts 22dp between the rows only, not before the first row or after the
            // last.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 28.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(22.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // In each of the three rows, a 10dp circle is followed by a bar whose 22dp start
                // padding forms the gap. Within a Row, fillMaxWidth takes only the width left
                // after the circle.
                repeat(3) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Spacer(
                            modifier = Modifier
                                .size(10.dp)
                                .background(shimmerColor, CircleShape)
                        )
                        Spacer(
                            modifier = Modifier
                                .padding(start = 22.dp)
                                .fillMaxWidth()
                                .height(10.dp)
                                .background(shimmerColor, RoundedCornerShape(12.dp))
                        )
                    }
                }
            }
            // This bar has no top padding, so its gap above comes from the list column's 16dp
            // bottom padding. Unlike the centred header lines, it is inset more at the end than at
            // the start.
            Spacer(
                modifier = Modifier
                    .padding(start = 32.dp, end = 40.dp)
                    .fillMaxWidth()
                    .height(10.dp)
                    .background(shimmerColor, RoundedCornerShape(12.dp))
            )
            Spacer(
                modifier = Modifier
                    .padding(top = 10.dp, start = 32.dp, end = 64.dp)
                    .fillMaxWidth()
                    .height(10.dp)
                    .background(shimmerColor, RoundedCornerShape(12.dp))
            )
        }
        // This bar sits outside the shimmer() column. Padding on all sides makes its slot 56 + 32
        // = 88dp tall.
        Spacer(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .height(56.dp)
                .background(shimmerColor, RoundedCornerShape(12.dp))
        )
    }
}
