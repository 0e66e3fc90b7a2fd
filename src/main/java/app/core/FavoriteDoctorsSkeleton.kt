/*
 * Draws a static loading skeleton made of a title block followed by three identical rows, each
 * with a 64 dp rounded square beside three lines of placeholder blocks. Every block is an empty
 * Spacer painted in the theme's placeholder color, so the layout holds no state and takes no data.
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
import androidx.compose.ui.unit.dp

@Composable
fun FavoriteDoctorsSkeletonScreen() {
    // Read once and shared by every block, so all placeholders use the same theme color.
    val color = AppTheme.colors.placeholder
    // Top padding is 34 dp plus topInset, and skeleton() is applied once on this outer column, so
    // it wraps every block drawn inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 34.dp + topInset)
            .skeleton(),
        verticalArrangement = Arrangement.Top,
    ) {
        // Title placeholder of 156 x 16 dp, inset 16 dp from the start edge.
        Spacer(
            modifier = Modifier
                .padding(start = 16.dp)
                .size(width = 156.dp, height = 16.dp)
                .background(color = color, RoundedCornerShape(12.dp)),
        )
        // Three fixed rows stand in for list items, and the count does not depend on any data.
        repeat(3) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Padding comes before size, so the 64 dp square sits inside 16 dp side margins
                // and 20 dp of top padding. That takes 16 + 64 + 16 = 96 dp of the row's width,
                // and because background comes after size, only the square itself is painted.
                Spacer(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 20.dp, end = 16.dp)
                        .size(64.dp)
                        .background(color = color, RoundedCornerShape(20.dp))
                )
                // Fills whatever width is left after the 96 dp square slot.
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                ) {
                    // First text line stretches across the remaining width and is pushed 34 dp
                    // down from the top of the row.
                    Spacer(
                        modifier = Modifier
                            .padding(top = 34.dp)
                            .fillMaxWidth()
                            .height(14.dp)
                            .background(color = color, RoundedCornerShape(12.dp)),
                    )
                    // A shorter, fixed 126 dp line sits 10 dp under the first one.
                    Spacer(
                        modifier = Modifier
                            .padding(top = 10.dp)
                            .size(width = 126.dp, height = 14.dp)
                            .background(color = color, RoundedCornerShape(12.dp)),
                    )
                    // Bottom row of two short blocks, placed 36 dp below the second line.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 36.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The end padding lies outside the painted 48 dp block, leaving a 32 dp
                        // gap before the next block.
                        Spacer(
                            modifier = Modifier
                                .padding(end = 32.dp)
                                .size(width = 48.dp, height = 14.dp)
                                .background(color = color, RoundedCornerShape(12.dp))
                        )
                        // The last block has no padding, so it starts right after the 32 dp gap.
                        Spacer(
                            modifier = Modifier
                                .size(width = 86.dp, height = 14.dp)
                                .background(color = color, RoundedCornerShape(12.dp)))
                    }
                }
            }
        }
    }
}
