/*
 * Draws one operator file message as a bubble with an icon box, a one-line title, an optional size
 * line and a time and status row in the bottom corner. The icon and its click handler test the
 * same conditions in the same order. A size of -1 comes first, then the delivery status and
 * whether the item already has a fileModel. The caller's callbacks only receive the taps, so
 * retry, reload and open all happen outside this function.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import java.util.Locale

@Composable
fun ChatOperatorFileUi(chatItem: ChatEvent, locale: Locale, onReload: (ChatItem) -> Unit, onSelect: (DownloadedFile) -> Unit, onRetry: () -> Unit = {}) {
    val theme = Theme
    val colors = theme.colors()
    val fileNm = chatItem.model.data
    val sizeText = chatItem.formatFileSize(LocalContext.current)
    // A title is used only when it is non-empty, so an empty title falls through to the file name.
    // For example, title "" with fileName "a%20b.pdf" shows whatever urlDecodedOrSelf returns for
    // that name.
    val rawTitle = if (!fileNm?.title.isNullOrEmpty()) fileNm?.title else fileNm?.fileName?.urlDecodedOrSelf()
    // When neither a title nor a file name exists, the localized unnamed-file string is shown.
    val displayTitle = rawTitle ?: stringResource(StringIds.unnamed_file)
    // This icon is drawn only for UPLOAD_IN_PROGRESS or DELIVERED, so an upload in progress shows
    // the clock and a delivered item shows the read mark.
    val statusIcon = if (chatItem.status == DeliveryStatus.DELIVERED) DrawableIds.ic_read else DrawableIds.ic_clock

    ConstraintLayout(
        modifier = Modifier.width(210.dp).padding(start = 16.dp, top = 6.dp, end = 56.dp, bottom = 6.dp)
            .background(colors.operatorBubble(), RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomEnd = 12.dp))
    ) {
        val (iconBox, statusRow, titleTxt, metaTxt) = createRefs()

        Box(
            modifier = Modifier
                .constrainAs(iconBox) {
                    start.linkTo(parent.start, 16.dp)
                    top.linkTo(parent.top, 16.dp)
                    bottom.linkTo(parent.bottom, 16.dp)
                }.background(colors.fileIconBackground(), RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp))
                .clickableWithRipple {
                    // The size -1 branch is checked before the status, so such an item calls
                    // onRetry even when it is DELIVERED. Any other status, such as a transfer in
                    // progress, makes the tap do nothing.
                    when {
                        chatItem.model.data?.size == -1 -> onRetry()
                        chatItem.status == DeliveryStatus.DELIVERED -> {
                            val path = chatItem.fileModel
                            // A delivered item with no fileModel is handed to onReload; once a
                            // fileModel exists, the tap passes it to onSelect instead.
                            if (path == null) onReload(chatItem) else onSelect(path)
                        }
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            // The first matching case wins. The warning shows for size -1, a spinner for either
            // transfer direction, the file icon once a fileModel exists, and otherwise the tinted
            // download icon.
            when {
                fileNm?.size == -1 -> Image(painterResource(DrawableIds.ic_warning), "Error", modifier = Modifier.size(48.dp).padding(12.dp))
                chatItem.status == DeliveryStatus.DOWNLOAD_IN_PROGRESS || chatItem.status == DeliveryStatus.UPLOAD_IN_PROGRESS -> circularProgress(modifier = Modifier.size(48.dp).padding(12.dp))
                chatItem.fileModel != null -> Image(painterResource(DrawableIds.ic_file), "Download", modifier = Modifier.size(48.dp).padding(12.dp))
                else -> Image(painterResource(DrawableIds.ic_download), "Download", modifier = Modifier.size(48.dp).padding(12.dp), colorFilter = ColorFilter.tint(colors.downloadIconTint()))
            }
        }

        body1Text(
            displayTitle,
            Modifier.constrainAs(titleTxt) {
                start.linkTo(iconBox.end, 10.dp)
                end.linkTo(parent.end, 16.dp)
                top.linkTo(iconBox.top)
                bottom.linkTo(metaTxt.top)
                // The title and the size line are stacked between the icon's top and bottom edges.
                // fillToConstraints together with one line and an ellipsis keeps a long name
                // inside the space between the icon and the end margin.
                width = Dimension.fillToConstraints
            },
            color = colors.textPrimary(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // When the formatted size is empty, the second line is skipped entirely.
        if (sizeText.isNotEmpty()) {
            body2Text(
                sizeText,
                Modifier.constrainAs(metaTxt) {
                    start.linkTo(iconBox.end, 10.dp)
                    end.linkTo(parent.end, 16.dp)
                    top.linkTo(titleTxt.bottom)
                    bottom.linkTo(iconBox.bottom)
                    width = Dimension.fillToConstraints
                },
                color = colors.textSecondary(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }

        Row(
            Modifier.constrainAs(statusRow) {
                end.linkTo(parent.end, 7.dp)
                bottom.linkTo(parent.bottom, 7.dp)
            }.height(18.dp).padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A missing time gives an empty caption, so the row still holds its place for the
            // status icon.
            captionText(chatItem.time?.let { DateFormatUtils.formatTime(it, locale) } ?: "", color = colors.timeText())
            // Only these two statuses get an icon; DOWNLOAD_IN_PROGRESS and any other status show
            // the time alone.
            if (chatItem.status == DeliveryStatus.UPLOAD_IN_PROGRESS || chatItem.status == DeliveryStatus.DELIVERED) {
                Image(painterResource(statusIcon), "", modifier = Modifier.width(16.dp).padding(start = 4.dp))
            }
        }
    }
}
