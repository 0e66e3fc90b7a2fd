/*
 * Draws an operator's image message as a 235dp rounded image with overlays anchored to it: a
 * spinner during download or upload, a download icon when the message is delivered but has no
 * file, and a timestamp chip in the bottom-end corner. The overlays come after the image, so they
 * draw on top of it. Their visibility, and what a click does, depend only on the item's status and
 * fileModel.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import coil.compose.AsyncImage
import java.util.Locale
import app.core.DateFormatUtils.formatTime

@Composable
fun ChatOperatorImageUi(
    chatItem: ChatOperatorImageItem,
    locale: Locale,
    onSelect: (DownloadedFile) -> Unit,
    onReload: (ChatOperatorImageItem) -> Unit
) {
    ConstraintLayout(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        // One reference for each child below, used to anchor the overlays to the image.
        val (imageView, imagePlaceHolder, downloadImageIcon, imageTimeString) = createRefs()

        // With no file, a transparent drawable is loaded, so the 235dp box and its gradient still
        // hold the bubble's place.
        AsyncImage(
            model = chatItem.fileModel?.file ?: R.drawable.transparent,
            contentDescription = "",
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(235.dp).constrainAs(imageView) {
                top.linkTo(parent.top, margin = 16.dp)
                // Bias 0 pins the image to the start side within the 16dp margins.
                linkTo(
                    start = parent.start,
                    end = parent.end,
                    startMargin = 16.dp,
                    endMargin = 16.dp,
                    bias = 0.0f
                )
                // Wrap-content width that still respects the start and end constraints.
                width = Dimension.preferredWrapContent
            }.clip(
                shape = RoundedCornerShape(
                    topStart = 12.dp,
                    topEnd = 12.dp,
                    bottomEnd = 12.dp
                )
            ).clickableWithRipple {
                    // Clicks do nothing unless the status is DELIVERED, so taps during upload or
                    // download are ignored.
                    if (chatItem.status == DeliveryStatus.DELIVERED) {
                        // If a file exists, it is passed to onSelect; otherwise the whole item
                        // goes to onReload, the same case in which the download icon shows.
                        chatItem.fileModel?.let { onSelect.invoke(it) } ?: onReload.invoke(chatItem)
                    }
                }.background(
                    Brush.linearGradient(
                        colors = listOf(
                            Color(0x06F0F0F0),
                            Color(0x0F000000),
                        ),
                        start = Offset(0.0f, Float.POSITIVE_INFINITY),
                        end = Offset(Float.POSITIVE_INFINITY, 0.0f)
                    )
                )
        )
        circularProgress(modifier = Modifier.constrainAs(imagePlaceHolder) {
            centerTo(imageView)
            // Visible only in the two in-progress states; Gone removes it from layout in every
            // other status.
            visibility = if (
                listOf(
                    DeliveryStatus.DOWNLOAD_IN_PROGRESS,
                    DeliveryStatus.UPLOAD_IN_PROGRESS
                ).contains(chatItem.status)
            ) Visibility.Visible else Visibility.Gone
        }.background(AppTheme.colors.surface, shape = RoundedCornerShape(8.dp)), size = 48.dp)

        Image(
            painterResource(id = R.drawable.ic_download),
            contentDescription = "Download",
            modifier = Modifier.constrainAs(downloadImageIcon) {
                centerTo(imageView)
                // Shown in exactly the delivered-without-file case where a click calls onReload.
                visibility = if (chatItem.status == DeliveryStatus.DELIVERED && chatItem.fileModel == null) Visibility.Visible else Visibility.Gone
            }.size(48.dp).background(AppTheme.colors.surface, shape = RoundedCornerShape(8.dp)).padding(12.dp)
        )

        captionText(
            text = chatItem.time?.let { formatTime(it, locale = locale) } ?: "",
            modifier = Modifier.constrainAs(imageTimeString) {
                // Places the chip 7dp inside the image's bottom-end corner.
                end.linkTo(imageView.end, margin = 7.dp)
                bottom.linkTo(imageView.bottom, margin = 7.dp)
            }.height(18.dp).background(
                AppTheme.colors.surface,
                shape = RoundedCornerShape(4.dp)
            ).padding(horizontal = 4.dp),
            color = AppTheme.colors.textPrimary
        )
    }
}
