/*
 * Draws a shimmering placeholder shaped roughly like the doctor details page: two sections, each a
 * short heading bar, three full-width text lines and a shorter closing line.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Воспроизводит примерный контент страницы с информацией о враче
 */
@Composable
fun TelemedDoctorDetailsShimmer(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, top = 24.dp)
            .shimmer(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each pass draws one section, so the placeholder always shows exactly two.
        repeat(2) {
            // The heading bar's 32 dp top padding separates sections, and for the first one it
            // adds to the column's 24 dp top padding.
            Spacer(
                modifier = Modifier
                    .padding(top = 32.dp, bottom = 14.dp)
                    .size(width = 157.dp, height = 12.dp)
                    .background(AppTheme.colors.surface, RoundedCornerShape(12.dp))
            )

            // Three full-width bars stand in for paragraph text, each 6 dp below the previous bar.
            repeat(3) {
                Spacer(
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .height(12.dp)
                        .fillMaxWidth()
                        .background(AppTheme.colors.surface, RoundedCornerShape(12.dp))
                )
            }

            // The bar keeps its fixed 139 dp width, shorter than the text lines, and its 10 dp
            // bottom padding sits before the next heading.
            Spacer(
                modifier = Modifier
                    .padding(top = 6.dp, bottom = 10.dp)
                    .size(width = 139.dp, height = 12.dp)
                    .fillMaxWidth()
                    .background(AppTheme.colors.surface, RoundedCornerShape(12.dp))
            )
        }
    }
}
