/*
 * Draws one full-width, fixed-height row inside a Column: a heading on the left and a tinted arrow
 * icon on the right, both colored from AppTheme.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

object WatchPolicyRowContent {
    @Composable
    fun ColumnScope.renderWatchPolicyRow() {
        // The 126dp height less 20dp padding on the top and bottom leaves 86dp. Bottom alignment
        // places the text and the 40dp icon against the lower edge of that space.
        Row(
            Modifier
                .height(126.dp)
                .fillMaxWidth()
                .padding(20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            // weight(1f) gives the text all the width left over after the icon, which pushes the
            // icon to the right edge.
            h4Text(
                stringResource(StringResIds.watch_policy_or_add),
                Modifier.weight(1f),
                color = AppTheme.colors.contentColor
            )
            // ContentScale.Inside shrinks the arrow only if it is larger than the 40dp box and
            // never enlarges it. The tint and the rounded 12dp background both come from theme
            // colors.
            Image(
                painterResource(DrawableIds3.ic_arrow_right), "",
                Modifier
                    .size(40.dp)
                    .background(
                        AppTheme.colors.iconBackgroundColor,
                        RoundedCornerShape(12.dp)
                    ), contentScale = ContentScale.Inside,
                colorFilter = ColorFilter.tint(AppTheme.colors.contentColor)
            )
        }
    }
}
