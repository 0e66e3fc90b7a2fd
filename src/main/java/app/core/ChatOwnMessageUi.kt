/*
 * Draws one of the current user's own chat messages as an end-aligned bubble, with its delivery
 * state and action icons for failed sends. A ConstraintLayout places the bubble to the start of a
 * barrier built from the three icons, so the bubble's end stops before whichever icons are
 * showing. A delivered, clickable, enabled bubble reports its text and id on tap and opens a
 * dropdown menu held in local state. When the message carries a response id, ResendMessage draws a
 * tappable quoted preview above the body.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility

import java.time.ZonedDateTime
import java.util.Locale
import app.core.DateFormatUtils.formatTime

@Composable
fun ChatOwnMessageUi(
    chatItem: ChatOwnMessageItem,
    locale: Locale,
    isClickable: Boolean,
    isDisabled: Boolean = false,
    onErrorClick: ((ChatItem) -> Unit) = {},
    onRemoveClick: ((ChatItem) -> Unit) = {},
    onRetryClick: ((ChatItem) -> Unit) = {},
    onSelectMessage: ((Pair<String, String>, String) -> Unit)? = null,
    onMenuItemClick: (() -> Unit)? = null,
    onResend:(Pair<String, ZonedDateTime> ) -> Unit = {}
) {
    // Kept across recompositions by remember; set true by a bubble tap and back to false on
    // dismiss or a menu click.
    var isMenuVisible by remember {
        mutableStateOf(value = false)
    }
    // Localized label sent as the first element of the pair given to onSelectMessage.
    val ownMessage = stringResource(StringIds.you)
    // Gates both the bubble tap and the quoted preview, so a message that is not DELIVERED, or any
    // message when isClickable is false, gets neither.
    val showLongPressEvent =
        chatItem.status == DeliveryStatus.DELIVERED && isClickable

    ConstraintLayout(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        val (chatBox, errorIcon, editIcon, retryIcon, clMenu) = createRefs()
        // Barrier at the start edge of the icon group; icons set to Gone collapse, which lets the
        // bubble extend further toward the end.
        val sentBarrier = createStartBarrier(errorIcon, retryIcon, editIcon)
        // Leave less room on the start side when the error icons are shown next to the bubble
        val startMargin = if (listOf(DeliveryStatus.UNDELIVERED, DeliveryStatus.SHOW_ERROR_OPTION).contains(chatItem.status)) 20.dp else 56.dp

        Column(
            modifier = Modifier.constrainAs(chatBox) {
                bottom.linkTo(anchor = parent.bottom)
                // Bias 1f pushes the bubble to the end side of the space between the start margin
                // and the barrier, as own messages sit on the end side.
                linkTo(
                    start = parent.start,
                    end = sentBarrier,
                    startMargin = startMargin,
                    endMargin = 16.dp,
                    bias = 1f
                )
                // Wraps the text but never grows past the start margin and barrier constraints.
                width = Dimension.preferredWrapContent
            }.background(
                AppTheme.colors.bubbleBackground,
                shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomStart = 12.dp)
            ).widthIn(min = 80.dp)
                .padding(start = 8.dp, top = 12.dp , bottom = 12.dp,end = 8.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = false, radius = 12.dp, color = AppTheme.colors.rippleColor),
                    enabled = showLongPressEvent && isDisabled.not()
                ) {
                    // Sends the "you" label paired with the message text (empty if null) and the
                    // message id, then shows the menu.
                    onSelectMessage?.invoke(Pair(ownMessage, chatItem.model.message.orEmpty()), chatItem.model.messageId)
                    isMenuVisible = true
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SelectionContainer(modifier = Modifier.padding(end = 16.dp, bottom = 4.dp)) {
                Column {
                    // The preview needs a response whose messageId is neither null nor empty.
                    if (showLongPressEvent && !chatItem.model.response?.messageId.isNullOrEmpty()) {
                        ResendMessage(onResend, chatItem)
                    }
                    bodyText(chatItem.model.message.orEmpty(), color = AppTheme.colors.textPrimary)
                }
            }
            Row(
                Modifier.fillMaxWidth().padding(end = 4.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The timestamp is shown only once delivered; a null time gives an empty caption.
                if(chatItem.status == DeliveryStatus.DELIVERED)
                {
                    captionText(
                        chatItem.time?.let { formatTime(it, locale) }
                            .orEmpty(), Modifier.padding(end = 4.dp),
                        AppTheme.colors.textSecondary
                    )
                }
                // A clock while uploading and a read mark when delivered; other statuses show no
                // status icon.
                if (chatItem.status == DeliveryStatus.UPLOAD_IN_PROGRESS || chatItem.status == DeliveryStatus.DELIVERED) {
                    Image(
                        painterResource(
                            if (chatItem.status == DeliveryStatus.DELIVERED) Drawable.ic_read else Drawable.ic_clock
                        ), "", Modifier.width(14.dp)
                    )
                }
            }
        }

        Image(
            painterResource(Drawable.ic_chat_error), "", Modifier.size(24.dp).clip(CircleShape).clickableWithRipple {
                onErrorClick.invoke(chatItem)
            }.constrainAs(errorIcon) {
                bottom.linkTo(chatBox.bottom)
                // When the remove icon is Gone, as it is for UNDELIVERED, goneMargin 16dp takes
                // the place of the 24dp gap.
                end.linkTo(editIcon.start, margin = 24.dp, goneMargin = 16.dp)
                // Only UNDELIVERED shows this icon; SHOW_ERROR_OPTION shows the remove and retry
                // pair instead.
                visibility = if (chatItem.status == DeliveryStatus.UNDELIVERED) Visibility.Visible else Visibility.Gone
            }
        )

        Image(
            painterResource(Drawable.ic_chat_remove_message), "", modifier = Modifier.size(24.dp).clip(RoundedCornerShape(8.dp)).clickableWithRipple {
                onRemoveClick.invoke(chatItem)
            }.constrainAs(editIcon) {
                bottom.linkTo(chatBox.bottom)
                // Sits 24dp before the retry icon, which is anchored 16dp from the parent end, so
                // the two form a row at the end.
                end.linkTo(retryIcon.start, margin = 24.dp)
                visibility =
                    if (chatItem.status == DeliveryStatus.SHOW_ERROR_OPTION) Visibility.Visible else Visibility.Gone
            }
        )

        Image(
            painterResource(Drawable.ic_chat_resend_message), "", Modifier.size(24.dp).clip(CircleShape).clickableWithRipple {
                onRetryClick.invoke(chatItem)
            }.constrainAs(retryIcon) {
                bottom.linkTo(chatBox.bottom)
                end.linkTo(parent.end, margin = 16.dp)
                // Shares its visibility rule with the remove icon, so the pair appears and hides
                // together.
                visibility =
                    if (chatItem.status == DeliveryStatus.SHOW_ERROR_OPTION) Visibility.Visible else Visibility.Gone
            }
        )
        // Visibility comes from isMenuVisible, and the offset moves the menu away from its anchor
        // at the bottom end of the layout.
        DropdownMenu(
            isMenuVisible,
            onDismissRequest = { isMenuVisible = false },
            modifier = Modifier
                .constrainAs(clMenu) {
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                }
                .background(AppTheme.colors.textPrimary, RoundedCornerShape(4.dp))
                .width(200.dp)
                .clickableWithRipple {
                    // Runs the menu callback and closes the menu in the same tap.
                    onMenuItemClick?.invoke()
                    isMenuVisible = false
                }
                .padding(PaddingValues(10.dp)),
            offset = DpOffset(86.dp,-56.dp)
        ) {
        }
    }
}

/**
 * Shows who a response came from and a short excerpt of it; tapping it hands the response id and
 * the message creation time to onResend.
 */
@Composable
private fun ResendMessage(onResend: (Pair<String, ZonedDateTime>) -> Unit, chatItem: ChatOwnMessageItem) {
    val client = chatItem.model.response?.client
    val role = client?.role
    // The role picks the header: "Doctor" joins last, first and middle names with spaces, skipping
    // nulls (lastName "A", firstName null, middleName "B" gives "A B"). If all three are null, it
    // uses the doctor string. Operator and service roles share the operator string, and any other
    // or null role falls back to "you".
    val name = when (role) {
        "Doctor" -> {
            listOfNotNull(
                client?.lastName,
                client?.firstName,
                client?.middleName
            ).joinToString(" ").ifEmpty { stringResource(StringIds.doctor) }
        }
        "Operator", "ServiceAccount" -> stringResource(StringIds.operator)
        else -> stringResource(StringIds.you)
    }

    Column(
        modifier = Modifier
            .padding(bottom = 4.dp)
            .fillMaxWidth()
            .background(
                color = AppTheme.colors.menuBackground,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(start = 8.dp, top = 12.dp, bottom = 12.dp, end = 8.dp)
            .clickable {
                // A missing response id is sent as an empty string, and a missing creation date is
                // replaced by the current time.
                onResend.invoke(
                    Pair(
                        chatItem.model.response?.messageId.orEmpty(),
                        chatItem.model.creationDate ?: ZonedDateTime.now()
                    )
                )
            }
    ) {
        Text(
            name, fontWeight = FontWeight.SemiBold,
            color = AppTheme.colors.textSecondary,
            style = bodySmall
        )
        // A missing response text shows the not-found string, and long text is cut to three lines
        // with an ellipsis.
        val message = chatItem.model.response?.message
            ?: stringResource(StringIds.message_not_found)
        AppText(
            message, color = AppTheme.colors.textSecondary,
            maxLines = 3, overflow = TextOverflow.Ellipsis
        )
    }
}
