/*
 * Draws a mood tracker card inside a Column. On the left is a text column with a one-line title, a
 * two-line secondary description and a small accent-colored pill holding the uppercased completed
 * label. On the right is a fixed-size illustration. renderContent is an extension on ColumnScope,
 * so callers must already be in a column scope, as SingletonLambdas is when it invokes it through
 * run.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

internal object MoodTrackerContent {
    @Composable
    fun ColumnScope.renderContent() {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this column all the width left after the 78 dp image and the 12 dp
            // end gap, so long text is cut with an ellipsis instead of pushing the image off the
            // row.
            Column(
                modifier = Modifier.weight(1f).padding(end = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                h4Text(
                    text = stringResource(Res.string.mood_tracker_title),
                    modifier = Modifier.padding(bottom = 8.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                body1Text(
                    text = stringResource(Res.string.mood_tracker_description),
                    modifier = Modifier.padding(bottom = 16.dp),
                    color = AppTheme.colors.secondaryText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // background comes before padding in the chain, so the rounded accent fill covers
                // the 10 dp side padding as well as the label. The 24 dp height stays fixed
                // whatever the text size.
                Box(
                    modifier = Modifier
                        .height(24.dp)
                        .background(AppTheme.colors.accent, RoundedCornerShape(8.dp))
                        .padding(start = 10.dp, end = 10.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    buttonText(
                        text = stringResource(Res.string.index_button_completed).uppercase(),
                        color = AppTheme.colors.onAccent
                    )
                }
            }
            // The image keeps a fixed 78 by 98 dp size and does not take a weight, so only the
            // text column shrinks on narrow screens.
            Image(
                painter = painterResource(Res.drawable.ic_small_mood),
                contentDescription = "Mood tracker",
                modifier = Modifier.size(78.dp, 98.dp)
            )
        }
    }
}
