/*
 * Draws a static loading skeleton. A full-screen column in the theme background holds a 56dp top
 * row with a 24dp circle at its end, then a padded column of six rounded bars. The top row and the
 * bar column each carry the shimmer modifier; the individual boxes do not. All placeholder colors
 * come from AppTheme.colors, so the layout follows the active theme.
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.unit.dp

@Composable
fun Shimmer() {

    // Read once per composition, and supplies both the background color and every shimmer fill
    // below.
    val appTheme = AppTheme.colors

    // The 38dp top padding comes before background, so the column does not paint that top strip.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 38.dp)
            .background(appTheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Row(
            modifier = Modifier
                .height(56.dp)
                .fillMaxWidth()
                .shimmer(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End,
        ) {
            // Padding comes before clip and size, so the 16dp end gap lies outside the shape. The
            // CircleShape clip trims the 24dp square to a circle whatever the 20dp background
            // corners do.
            Box(
                modifier = Modifier.padding(end = 16.dp).clip(CircleShape)
                    .size(24.dp)
                    .background(appTheme.shimmer, shape = RoundedCornerShape(20.dp)),
            )
        }

        // fillMaxSize lets this column take the remaining height below the 56dp row.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxSize()
                .shimmer(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each top padding sits before its size, so it acts as a gap above the bar. Bars
            // therefore start at 20dp, 89dp (20+24+45) and 153dp (105+48) down the column.
            Box(
                modifier = Modifier.padding(top = 20.dp)
                    .size(width = 95.dp, height = 24.dp)
                    .background(appTheme.shimmer, shape = RoundedCornerShape(20.dp)),
            )
            // The 20dp corner radius exceeds half of every bar height (12dp or 8dp).
            Box(
                modifier = Modifier.padding(top = 45.dp)
                    .size(width = 175.dp, height = 16.dp)
                    .background(appTheme.shimmer, shape = RoundedCornerShape(20.dp)),
            )
            Box(
                modifier = Modifier.padding(top = 48.dp)
                    .size(width = 200.dp, height = 16.dp)
                    .background(appTheme.shimmer, shape = RoundedCornerShape(20.dp)),
            )
            Box(
                modifier = Modifier.padding(top = 48.dp)
                    .size(width = 125.dp, height = 16.dp)
                    .background(appTheme.shimmer, shape = RoundedCornerShape(20.dp)),
            )
            Box(
                modifier = Modifier.padding(top = 48.dp)
                    .size(width = 200.dp, height = 16.dp)
                    .background(appTheme.shimmer, shape = RoundedCornerShape(20.dp)),
            )
            // The last bar starts 345dp down the column and ends at 361dp, below the 38dp padding
            // and the 56dp row.
            Box(
                modifier = Modifier.padding(top = 48.dp)
                    .size(width = 180.dp, height = 16.dp)
                    .background(appTheme.shimmer, shape = RoundedCornerShape(20.dp)),
            )
        }
    }
}
