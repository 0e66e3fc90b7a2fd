/*
 * Draws the user's own chat bubble for a file that has been deleted. The top row holds a block
 * icon and a "deleted" label, and the row below holds the formatted time and, for some statuses, a
 * delivery icon. The outer Row fills the width and pushes the bubble to the end edge. The caller's
 * modifier is applied only to the bubble Column, not to the outer row.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.util.Locale
import app.core.DateFormatUtils.formatTime

/**
 * Own chat bubble shown in place of a deleted file, with its time and delivery state.
 */
@Composable
fun ChatOwnDeletedFileUi(
    chatItem: ChatItem,
    locale: Locale,
    modifier: Modifier = Modifier,
) {
    // The read icon is used only for DELIVERED, and every other status gets the clock. The icon is
    // drawn only for UPLOAD_IN_PROGRESS or DELIVERED, so in practice the clock appears only while
    // an upload is in progress.
    val icon = if (chatItem.status == DeliveryStatus.DELIVERED) {
        DrawableIds.ic_read
    } else {
        DrawableIds.ic_clock
    }

    // The start inset of 56dp is wider than the end inset of 16dp, which keeps a gap on the start
    // side so the bubble sits against the end edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 56.dp, top = 6.dp, end = 16.dp, bottom = 6.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top,
    ) {
        // The bottom-end corner is not given a radius, so it stays square (0dp), while the other
        // three corners are rounded.
        Column(
            modifier = modifier
                .background(
                    ChatTheme.colors.ownMessageBackground,
                    RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomStart = 6.dp),
                )
                .padding(start = 16.dp, top = 16.dp, end = 6.dp, bottom = 6.dp),
            horizontalAlignment = Alignment.End,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(DrawableIds.ic_block),
                    contentDescription = "",
                    colorFilter = ColorFilter.tint(ChatTheme.colors.secondaryContent),
                )
                BodyText(
                    text = stringResource(StringIds.message_deleted),
                    modifier = Modifier.padding(start = 8.dp, end = 10.dp),
                    color = ChatTheme.colors.secondaryContent,
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null time gives an empty caption rather than removing it, so the row is still
                // laid out and the delivery icon keeps its position.
                CaptionText(
                    text = chatItem.time?.let { formatTime(it, locale) } ?: "",
                    color = ChatTheme.colors.secondaryContent,
                )
                // Delivery state icon only while uploading or once delivered
                if (chatItem.status == DeliveryStatus.UPLOAD_IN_PROGRESS ||
                    chatItem.status == DeliveryStatus.DELIVERED
                ) {
                    // The padding is applied after the width, so the 4dp start padding is taken
                    // from the 16dp width, which leaves 12dp for the icon.
                    Image(
                        painter = painterResource(icon),
                        contentDescription = "",
                        modifier = Modifier
                            .width(16.dp)
                            .padding(start = 4.dp),
                        colorFilter = ColorFilter.tint(ChatTheme.colors.secondaryContent),
                    )
                }
            }
        }
    }
}
