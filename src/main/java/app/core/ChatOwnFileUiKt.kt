/*
 * Draws one outgoing file message in a chat: a fixed-width bubble placed toward the end of the
 * row, holding an icon tile, the file name, an optional size line and the time with a delivery
 * mark, with error, remove and resend icons beside it. Every icon, visibility and click route
 * depends on chatItem.status, on whether chatItem.model.data has size -1, and on whether
 * chatItem.fileModel is present. The only local state is whether the long-press menu is open.
 * Clicks are passed back to the caller through the callback parameters, and the bubble's end
 * follows a barrier at the start of the side icons.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import java.util.Locale

/**
 * Only the callbacks for the icon tile, the side icons and the menu are required; onItemClick and
 * onMenuAction may be null, and onRetry defaults to doing nothing.
 */
@Composable
fun ChatOwnFileUi(chatItem: ChatOwnFileItem,
                  locale: Locale,
                  onErrorClicked: (item: ChatOwnFileItem) -> Unit,
                  onReload: (item: ChatOwnFileItem) -> Unit,
                  onResend: (item: ChatOwnFileItem) -> Unit,
                  onRemoveMessage: (item: ChatOwnFileItem) -> Unit,
                  onSelect: (m: DownloadedFile) -> Unit,
                  onItemClick: ((chatMessage: ChatItem) -> Unit)? = null,
                  onMenuAction: (() -> Unit)? = null,
                  onRetry: () -> Unit = {},
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
    ) {

        // m is the bubble, c the error icon, e the remove icon, r the resend icon and i the
        // dropdown menu.
        val (m, c, e, r, i) = createRefs()
        // The bubble's end is linked to this barrier, which sits at the start of the error, remove
        // and resend icons.
        val bar = createStartBarrier(c, r, e)

        // Remembered across recompositions of this item; a long press sets it to true, and a
        // dismiss or a menu click sets it back to false.
        var expanded by remember { mutableStateOf(false) }

        ConstraintLayout(
            modifier = Modifier
                .constrainAs(m) {
                    top.linkTo(parent.top)
                    // With bias 1f the bubble is pushed to the end of the span that runs from 56dp
                    // after the parent start to 16dp before the barrier.
                    linkTo(
                        start = parent.start,
                        end = bar,
                        startMargin = 56.dp,
                        endMargin = 16.dp,
                        bias = 1f
                    )
                    width = Dimension.value(210.dp)
                }
                .background(
                    AppTheme.colors.primary,
                    RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomStart = 12.dp)
                )
                .conditional(chatItem.status == DeliveryStatus.DELIVERED) {
                    // This handler is passed to conditional with the test status == DELIVERED, so
                    // long press is tied to delivered messages; the plain click does nothing.
                    combinedClickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(radius = 8.dp, color = AppTheme.colors.rippleColor),
                        onLongClick = {
                            if (onItemClick != null) {
                                // The caller's callback runs before the menu opens, and the menu
                                // opens only when onItemClick was supplied.
                                onItemClick.invoke(chatItem)
                                expanded = true
                            }
                        },
                        onClick = { }
                    )
                }
        ) {
            val (icon, time, title, info) = createRefs()

            // Computed once per composition and used both for the emptiness check and as the text
            // of the size line.
            val fileInfo = chatItem.formatFileSize(LocalContext.current)

            Box(
                modifier = Modifier
                    .constrainAs(icon) {
                        start.linkTo(parent.start, margin = 16.dp)
                        top.linkTo(parent.top, margin = 16.dp)
                        bottom.linkTo(parent.bottom, margin = 16.dp)
                    }
                    .background(AppTheme.colors.secondaryBackground, RoundedCornerShape(8.dp))
                    .clip(RoundedCornerShape(8.dp))
                    .clickableWithRipple {
                        // a progress of -1 marks a failed transfer
                        val attachment = chatItem.model.data
                        // A size of -1 is checked first, so it calls onRetry whatever the status
                        // is. Otherwise only a DELIVERED message reacts: it calls onReload when
                        // there is no local file and onSelect with that file when there is. A tap
                        // in any other status does nothing.
                        if (attachment?.size == -1) {
                            onRetry.invoke()
                        } else if (chatItem.status == DeliveryStatus.DELIVERED) {
                            val localFile = chatItem.fileModel
                            if (localFile == null) {
                                onReload.invoke(chatItem)
                            } else {
                                onSelect.invoke(localFile)
                            }
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                val attachment = chatItem.model.data
                // The icon follows the same order as the tap handler: warning, then spinner, then
                // file, then download. For example, an item in UPLOAD_IN_PROGRESS whose data has
                // size -1 shows the warning and not the spinner.
                if (attachment?.size == -1) {
                    Image(
                        painter = painterResource(id = DrawableIds3.ic_warning),
                        "Error",
                        modifier = Modifier
                            .size(48.dp)
                            .padding(12.dp)
                    )
                } else if (listOf(DeliveryStatus.DOWNLOAD_IN_PROGRESS, DeliveryStatus.UPLOAD_IN_PROGRESS)
                        .contains(chatItem.status)
                ) {
                    LoadingIndicator(
                        modifier = Modifier
                            .size(48.dp)
                            .padding(12.dp)
                    )
                } else if (chatItem.fileModel != null) {
                    Image(
                        painter = painterResource(id = DrawableIds3.ic_file),
                        "Download",
                        modifier = Modifier
                            .size(48.dp)
                            .padding(12.dp)
                    )
                } else {
                    // This is the only one of the four tile icons that is tinted, using the
                    // primary colour.
                    Image(
                        painter = painterResource(id = DrawableIds3.ic_download),
                        "Download",
                        modifier = Modifier
                            .size(48.dp)
                            .padding(12.dp),
                        colorFilter = ColorFilter.tint(AppTheme.colors.primary)
                    )
                }
            }

            // The unnamed-file string is used when model.data is null or when getDisplayTitle
            // returns null.
            val fileName = chatItem.model.data?.getDisplayTitle()
                ?: stringResource(id = StringIds.unnamed_file)
            body1Text(
                fileName,
                modifier = Modifier.constrainAs(title) {
                    // The title fills the width between the tile and the bubble's end and is
                    // vertically bounded by the top of the tile and the top of the size line.
                    start.linkTo(icon.end, margin = 10.dp)
                    end.linkTo(parent.end, margin = 16.dp)
                    top.linkTo(icon.top)
                    bottom.linkTo(info.top)
                    width = Dimension.fillToConstraints
                },
                color = AppTheme.colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            // When formatFileSize returns an empty string, the size line is not composed at all.
            if (fileInfo.isNotEmpty()) {
                body2Text(
                    fileInfo,
                    modifier = Modifier.constrainAs(info) {
                        start.linkTo(icon.end, margin = 10.dp)
                        end.linkTo(parent.end, margin = 16.dp)
                        top.linkTo(title.bottom)
                        bottom.linkTo(icon.bottom)
                        width = Dimension.fillToConstraints
                    },
                    color = AppTheme.colors.textSecondary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // DELIVERED shows the read mark; any other status picks the clock, although the clock
            // is only drawn during upload.
            val deliveredIcon = if (chatItem.status == DeliveryStatus.DELIVERED) {
                DrawableIds3.ic_read
            } else {
                DrawableIds3.ic_clock
            }

            // Pinned 7dp in from the bubble's bottom end, on top of the corner that the bubble's
            // background leaves square.
            Row(
                modifier = Modifier
                    .constrainAs(time) {
                        end.linkTo(parent.end, margin = 7.dp)
                        bottom.linkTo(parent.bottom, margin = 7.dp)
                    }
                    .height(18.dp)
                    .padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // When chatItem.time is null, an empty caption keeps the row in place.
                captionText(chatItem.time?.let { DateFormatUtils.formatTime(it, locale) } ?: "",
                    color = AppTheme.colors.textCaption)

                // Only UPLOAD_IN_PROGRESS (clock) and DELIVERED (read mark) get an icon after the
                // time. Download, undelivered and error states show only the time.
                if (
                    chatItem.status == DeliveryStatus.UPLOAD_IN_PROGRESS ||
                    chatItem.status == DeliveryStatus.DELIVERED
                ) {
                    Image(
                        painter = painterResource(id = deliveredIcon),
                        "",
                        modifier = Modifier
                            .width(16.dp)
                            .padding(start = 4.dp)
                    )
                }

            }
        }

        // The menu is constrained to the bubble's end, top and bottom and offset 16dp
        // horizontally; it is shown only while expanded is true.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .constrainAs(i) {
                    end.linkTo(m.end)
                    bottom.linkTo(m.bottom)
                    top.linkTo(m.top)
                }
                .background(AppTheme.colors.secondaryBackground, RoundedCornerShape(4.dp))
                .width(200.dp)
                .clickableWithRipple {
                    // The caller's action runs first, and the menu then closes.
                    onMenuAction?.invoke()
                    expanded = false
                },
            offset = DpOffset(16.dp, 0.dp)
        ) {
        }

        Image(
            painter = painterResource(id = DrawableIds3.ic_chat_error),
            "",
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape)
                .clickableWithRipple { onErrorClicked.invoke(chatItem) }
                .constrainAs(c) {
                    bottom.linkTo(parent.bottom)
                    // goneMargin applies when the remove icon is Gone. In UNDELIVERED, e and r are
                    // both Gone, so the error icon ends 16dp before their collapsed position
                    // instead of 24dp.
                    end.linkTo(e.start, margin = 24.dp, goneMargin = 16.dp)
                    // Visible only for UNDELIVERED, which makes it exclusive with the remove and
                    // resend pair below.
                    visibility = if (chatItem.status == DeliveryStatus.UNDELIVERED) {
                        Visibility.Visible
                    } else {
                        Visibility.Gone
                    }
                }
        )

        Image(
            painter = painterResource(id = DrawableIds3.ic_chat_remove_message),
            "",
            modifier = Modifier
                .size(24.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickableWithRipple { onRemoveMessage.invoke(chatItem) }
                .constrainAs(e) {
                    bottom.linkTo(parent.bottom)
                    end.linkTo(r.start, margin = 24.dp)
                    // Remove and resend share the same test, so SHOW_ERROR_OPTION shows both
                    // together. For any status other than SHOW_ERROR_OPTION and UNDELIVERED, all
                    // three side icons are Gone.
                    visibility = if (chatItem.status == DeliveryStatus.SHOW_ERROR_OPTION) {
                        Visibility.Visible
                    } else {
                        Visibility.Gone
                    }
                }
        )

        Image(
            painter = painterResource(id = DrawableIds3.ic_chat_resend_message),
            "",
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape)
                .clickableWithRipple { onResend.invoke(chatItem) }
                .constrainAs(r) {
                    bottom.linkTo(parent.bottom)
                    // The resend icon anchors the chain at the parent end with a 16dp margin. The
                    // remove icon sits 24dp before it, and the error icon is placed before the
                    // remove icon.
                    end.linkTo(parent.end, margin = 16.dp)
                    visibility = if (chatItem.status == DeliveryStatus.SHOW_ERROR_OPTION) {
                        Visibility.Visible
                    } else {
                        Visibility.Gone
                    }
                }
        )
    }
}
