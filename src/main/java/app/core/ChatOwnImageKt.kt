/*
 * Draws one outgoing image message in a chat list as a single ConstraintLayout row. A 235.dp
 * picture sits toward the end edge, and its overlays and side actions are chosen from
 * chatItem.status. The picture's end is bounded by a barrier over the error, delete and resend
 * icons, so visible action icons push it inward. Taps, long presses and icon clicks only hand
 * chatItem or its file to caller-supplied lambdas. The only local state is the flag that opens the
 * dropdown after a long press.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Visibility
import java.util.Locale

/**
 * Every callback defaults to a no-op except onMessageIgnored and onMenuAction, which are nullable.
 * A null onMessageIgnored turns off the long-press menu, and a null onMenuAction makes a menu
 * click only close it.
 */
@Composable
fun ChatOwnImageUi(
    chatItem: ChatOwnImageItem,
    locale: Locale,
    onImageIgnoredA: (ChatItem) -> Unit = {  },
    onImageIgnoredB: (ChatItem) -> Unit = {  },
    onImageIgnoredC: (ChatItem) -> Unit = {  },
    onAttachmentIgnored: (attachment: DownloadedFile?) -> Unit = {  },
    onItemIgnored: (ChatEvent) -> Unit = {  },
    onMessageIgnored: ((ChatItem) -> Unit)? = null,
    onMenuAction: (() -> Unit)? = null
) = ConstraintLayout(
    modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 6.dp)
) {
    // The references are destructured in createRefs order and matched by name in the constrainAs
    // calls below: background is the dropdown and moreIcon is the progress spinner.
    val (backgroundImage, background, advierTextIcon, errorIcon, deleteIcon, resendIcon, moreIcon, downloadIcon) =
        createRefs()
    // The image ends where the first visible error/action icon starts
    val startBarrier = createStartBarrier(errorIcon, resendIcon, deleteIcon)

    // Remembered across recompositions of this item; only the long press sets it, and only
    // dismissal or a menu click clears it.
    var toggleMenu by remember { mutableStateOf(false) }

    // Falls back to the transparent color id when no downloaded file exists, so the slot keeps its
    // 235.dp size with only the gradient showing.
    AvatarImage(
        model = if (chatItem.fileModel?.file != null) chatItem.fileModel!!.file else ColorIds.transparent,
        modifier = Modifier
            .size(235.dp)
            .constrainAs(backgroundImage) {
                top.linkTo(parent.top)
                // Bias 1f gives all free space to the start side, so the picture rests 16.dp
                // before the barrier rather than centring between its anchors.
                linkTo(
                    start = parent.start,
                    end = startBarrier,
                    startMargin = 16.dp,
                    endMargin = 16.dp,
                    bias = 1f
                )
            }
            .clip(
                RoundedCornerShape(
                    topStart = 12.dp,
                    topEnd = 12.dp,
                    bottomStart = 12.dp
                )
            )
            .combinedClickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = AppTheme.colors.ripple),
                onLongClick = {
                    // A long press opens the menu only when a handler is given
                    if (onMessageIgnored != null) {
                        onMessageIgnored(chatItem)
                        toggleMenu = true
                    }
                },
                onClick = {
                    when (chatItem.status) {
                        // Taps do nothing for any status other than DELIVERED, so pending, failed
                        // or transferring images ignore clicks.
                        DeliveryStatus.DELIVERED -> {
                            // A delivered item with a file opens that file; one without a file
                            // goes to onItemIgnored, which is the same state in which the download
                            // icon is drawn.
                            if (chatItem.fileModel != null) {
                                onAttachmentIgnored(chatItem.fileModel)
                            } else {
                                onItemIgnored(chatItem)
                            }
                        }
                        else -> {}
                    }
                }
            )
            .background(
                brush = Brush.linearGradient(
                    listOf(Color(0x06F0F0F0), Color(0x0F000000)),
                    start = Offset(0f, Float.POSITIVE_INFINITY),
                    end = Offset(Float.POSITIVE_INFINITY, 0f)
                )
            ),
        contentScale = ContentScale.Crop,
        contentDescription = ""
    )

    // A click anywhere on the 200.dp menu surface runs onMenuAction if one is given and then
    // closes the menu; the menu is anchored to the picture's end and vertical span, then shifted
    // 16.dp along x.
    DropdownMenu(
        expanded = toggleMenu,
        onDismissRequest = { toggleMenu = false },
        modifier = Modifier
            .constrainAs(background) {
                end.linkTo(backgroundImage.end)
                bottom.linkTo(backgroundImage.bottom)
                top.linkTo(backgroundImage.top)
            }
            .background(
                color = AppTheme.colors.surface,
                shape = RoundedCornerShape(4.dp)
            )
            .width(200.dp)
            .clickableWithRipple {
                onMenuAction?.invoke()
                toggleMenu = false
            },
        content = {},
        offset = DpOffset(x = 16.dp, y = 0.dp)
    )

    circularProgress(
        modifier = Modifier
            .constrainAs(moreIcon) {
                centerTo(backgroundImage)
                // The spinner covers the picture only for DOWNLOAD_IN_PROGRESS or
                // UPLOAD_IN_PROGRESS; otherwise Gone removes it from layout.
                visibility = if (listOf(
                        DeliveryStatus.DOWNLOAD_IN_PROGRESS,
                        DeliveryStatus.UPLOAD_IN_PROGRESS
                    ).contains(chatItem.status)
                )
                    Visibility.Visible
                else Visibility.Gone
            }
            .background(
                color = AppTheme.colors.overlay,
                shape = RoundedCornerShape(8.dp)
            ),
        size = 48.dp
    )

    Image(
        painter = painterResource(DrawableIds.ic_download),
        contentDescription = "Download",
        modifier = Modifier
            .constrainAs(downloadIcon) {
                centerTo(backgroundImage)
                // Example: DELIVERED with fileModel null shows this icon, while DELIVERED with a
                // file, or UPLOAD_IN_PROGRESS, hides it.
                visibility = if (chatItem.status == DeliveryStatus.DELIVERED && chatItem.fileModel == null)
                    Visibility.Visible
                else Visibility.Gone
            }
            .size(48.dp)
            .background(
                color = AppTheme.colors.overlay,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(12.dp)
    )

    // The read mark is chosen for DELIVERED and the clock for everything else, but the badge draws
    // it only for UPLOAD_IN_PROGRESS or DELIVERED, so the clock appears only while uploading.
    val icon = when (chatItem.status) {
        DeliveryStatus.DELIVERED -> DrawableIds.ic_read
        else -> DrawableIds.ic_clock
    }

    Row(
        modifier = Modifier
            .constrainAs(advierTextIcon) {
                end.linkTo(backgroundImage.end, 7.dp)
                bottom.linkTo(backgroundImage.bottom, 7.dp)
            }
            .height(18.dp)
            .background(
                color = AppTheme.colors.overlay,
                shape = RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null time becomes an empty string through orEmpty, so the badge is still drawn at its
        // 18.dp height.
        captionText(
            text = chatItem.time?.let { DateFormatUtils.formatTime(it, locale) }.orEmpty(),
            textColor = AppTheme.colors.text
        )
        if (chatItem.status == DeliveryStatus.UPLOAD_IN_PROGRESS || chatItem.status == DeliveryStatus.DELIVERED) {
            Image(
                painter = painterResource(icon),
                modifier = Modifier
                    .width(16.dp)
                    .padding(start = 4.dp),
                contentDescription = ""
            )
        }
    }

    // The three action icons chain leftward from the parent end: resend is 16.dp from the end,
    // delete is 24.dp before resend, and error is 24.dp before delete, all bottom-aligned with the
    // picture.
    Image(
        painter = painterResource(DrawableIds.ic_chat_error),
        modifier = Modifier
            .size(24.dp)
            .clip(CircleShape)
            .clickableWithRipple {
                onImageIgnoredA(chatItem)
            }
            .constrainAs(errorIcon) {
                bottom.linkTo(backgroundImage.bottom)
                // For UNDELIVERED only this icon is visible; deleteIcon is Gone, so the 16.dp
                // goneMargin applies instead of 24.dp.
                end.linkTo(deleteIcon.start, margin = 24.dp, goneMargin = 16.dp)
                visibility = if (chatItem.status == DeliveryStatus.UNDELIVERED)
                    Visibility.Visible
                else Visibility.Gone
            },
        contentDescription = ""
    )
    Image(
        painter = painterResource(DrawableIds.ic_chat_remove_message),
        modifier = Modifier
            .size(24.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickableWithRipple {
                onImageIgnoredB(chatItem)
            }
            .constrainAs(deleteIcon) {
                bottom.linkTo(backgroundImage.bottom)
                end.linkTo(resendIcon.start, 24.dp)
                // Delete and resend share the SHOW_ERROR_OPTION condition, so they appear
                // together, and the UNDELIVERED-only error icon never shows beside them.
                visibility = if (chatItem.status == DeliveryStatus.SHOW_ERROR_OPTION)
                    Visibility.Visible
                else Visibility.Gone
            },
        contentDescription = ""
    )

    Image(
        painter = painterResource(DrawableIds.ic_chat_resend_message),
        modifier = Modifier
            .size(24.dp)
            .clip(CircleShape)
            .clickableWithRipple {
                onImageIgnoredC(chatItem)
            }
            .constrainAs(resendIcon) {
                bottom.linkTo(backgroundImage.bottom)
                // Resend anchors the whole chain to the parent end, so moving it also moves
                // delete, error and, through the barrier, the picture's end limit.
                end.linkTo(parent.end, 16.dp)
                visibility = if (chatItem.status == DeliveryStatus.SHOW_ERROR_OPTION)
                    Visibility.Visible
                else Visibility.Gone
            },
        contentDescription = ""
    )
}
