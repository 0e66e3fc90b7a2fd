/*
 * Draws a full-width row with a sender label above a one-line message, and a round clear icon on
 * the right that calls onClick. The text column takes all the width left after the icon's fixed 48
 * dp slot, so a long message never pushes the icon off screen.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
fun resendMessage(
    responseMessage: String,
    sender: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // heightIn sets only a minimum, so the row is at least 58 dp tall and grows if the sender
    // label wraps.
    Row(
        modifier = modifier
            .background(AppTheme.colors().background)
            .fillMaxWidth()
            .padding(start = 12.dp)
            .heightIn(min = 58.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) gives this column the space left over after the 48 dp box is measured.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 5.dp, top = 6.dp, end = 8.dp, bottom = 6.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            body1Text(sender, color = AppTheme.colors().textSecondary)
            // The message is cut to one line with an ellipsis; the sender label has no line limit.
            body1Text(responseMessage, color = AppTheme.colors().textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        // size comes before padding, so the end padding sits inside the 48 dp. The clipped and
        // clickable area is 36 by 48 dp, shaped by CircleShape, and the ripple stays within it.
        Box(
            modifier = Modifier
                .size(48.dp)
                .padding(end = 12.dp)
                .clip(CircleShape)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_clear_text_24dp),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                alignment = Alignment.CenterEnd
            )
        }
    }
}
