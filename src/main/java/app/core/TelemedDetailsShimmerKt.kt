/*
 * Draws a static loading placeholder of rounded, theme-colored blocks: a top section with a
 * header, a summary row and four label-value pairs, and a bottom section with a tall bar and a
 * short centered line. The composable takes no parameters and holds no state, so every call lays
 * out the same blocks, with only the theme color and the top padding able to vary. The shimmer
 * modifier is applied once at the root, so it covers every block.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
fun TelemedDetailsShimmer() {
    // Every placeholder block is painted with the same theme color
    val shimmerColor = AppTheme2.colors.placeholder
    // SpaceBetween together with fillMaxSize pins the top section to the top edge and the bottom
    // section to the bottom edge, leaving any spare height between them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .shimmer(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        // Top section
        Column(
            modifier = Modifier.fillMaxWidth().padding(top = systemBarTopPadding()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A 64dp square with 20dp corners sits to the left of the three header lines.
                Box(
                    modifier = Modifier
                        .size(64.dp)
                        .background(shimmerColor, RoundedCornerShape(20.dp))
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth().weight(1f).padding(start = 16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Box(
                        modifier = Modifier
                            .height(12.dp)
                            .width(160.dp)
                            .background(shimmerColor, RoundedCornerShape(12.dp))
                    )
                    // Padding comes before height and background, so the 12dp gap above stays
                    // unpainted rather than enlarging the block.
                    Box(
                        modifier = Modifier
                            .padding(top = 12.dp)
                            .height(10.dp)
                            .width(120.dp)
                            .background(shimmerColor, RoundedCornerShape(12.dp))
                    )
                    // fillMaxWidth followed by 24dp end padding makes this line stop 24dp short of
                    // the column's right edge, so its length follows the screen width.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 6.dp, end = 24.dp)
                            .height(10.dp)
                            .background(shimmerColor, RoundedCornerShape(12.dp))
                    )
                }
            }

            // SpaceBetween puts the 64dp block at the left edge and the 120dp block at the right,
            // and Alignment.Top lines the 12dp block up with the top of the 24dp one.
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 18.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Box(
                    modifier = Modifier
                        .height(12.dp)
                        .width(64.dp)
                        .background(shimmerColor, RoundedCornerShape(8.dp))
                )
                Box(
                    modifier = Modifier
                        .height(24.dp)
                        .width(120.dp)
                        .background(shimmerColor, RoundedCornerShape(8.dp))
                )
            }

            // Each pass adds 42 + 8 + 8 + 12 = 70dp, so the four pairs take 280dp below the
            // summary row.
            repeat(4) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Box(
                        modifier = Modifier
                            .padding(top = 42.dp)
                            .height(8.dp)
                            .width(120.dp)
                            .background(shimmerColor, RoundedCornerShape(12.dp))
                    )
                    Box(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .height(12.dp)
                            .width(240.dp)
                            .background(shimmerColor, RoundedCornerShape(12.dp))
                    )
                }
            }
        }

        // Bottom section
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 30dp bottom padding lies outside the painted 56dp area and separates it from the
            // line below.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 30.dp)
                    .height(56.dp)
                    .background(shimmerColor, RoundedCornerShape(12.dp))
            )

            // The 64dp padding on each side leaves a width of the screen minus 32dp of outer
            // padding minus 128dp, so a 360dp wide screen gives a 200dp line.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 64.dp, end = 64.dp, bottom = 38.dp)
                    .height(10.dp)
                    .background(shimmerColor, RoundedCornerShape(12.dp))
            )
        }
    }
}
