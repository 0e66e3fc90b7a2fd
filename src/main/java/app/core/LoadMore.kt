/*
 * Draws a 44 dp white circular badge with a drop shadow and a progress indicator centred inside
 * it.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun LoadMore(
    modifier: Modifier = Modifier
) {
    // 22.dp is half of the 44.dp size, so the corners make a full circle. The same shape is passed
    // to both shadow and background so their outlines match.
    val shape = RoundedCornerShape(22.dp)

    Box(
        modifier = modifier
            .size(44.dp)
            .shadow(
                elevation = 12.dp,
                shape = shape
            )
            .background(
                color = Color.White,
                shape = shape
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The explicit Center alignment overrides the box's TopStart content alignment for this
        // child.
        circularProgress(
            Modifier.align(Alignment.Center)
        )
    }
}
