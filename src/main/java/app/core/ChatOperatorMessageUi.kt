/*
 * Draws one incoming chat bubble for an operator or doctor message. The bubble can hold a quoted
 * reply block, the message body as linkified or anchor-tag text, a delivery time and an anchored
 * dropdown menu. ChatOperatorMessageUi first works out the sender label and an annotated message
 * string. It then builds the bubble modifier, whose click, like a link tap, reports the message
 * through onFileClick and opens the menu. ResendMessage draws the quoted block and passes the
 * quoted message id with a date to onResendMessageClicked. One remembered flag controls the menu:
 * clicks set it, and the menu's own click or dismissal clear it.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.ZonedDateTime
import java.util.Locale

/**
 * onResendMessageClicked is the only required callback. The others default to null, or to an empty
 * lambda for onLinkClick, and are called with ?.invoke, so a missing one is simply skipped.
 */
@Composable
fun ChatOperatorMessageUi(
    item: ChatOperatorItem,
    locale: Locale,
    showStatus: Boolean,
    isLastMessageByUser: Boolean = false,
    onAppointmentClick: (() -> Unit)? = null,
    onLinkClick: ((link: String) -> Unit)? = {},
    onFileClick: ((Pair<String, String>, String) -> Unit)? = null,
    onMenuAction: (() -> Unit)? = null,
    // Resend message click listener
    onResendMessageClicked: (Pair<String, ZonedDateTime>) -> Unit,
) {
    // Kept across recompositions so the menu stays open until the menu click or onDismissRequest
    // sets it back to false.
    var isMenuVisible by remember { mutableStateOf(false) }
    // Holds the message's client object, which may be null; its name parts build doctorName.
    val isFromOperator = item.model.client
    // Both a delivered status and showStatus are needed; when false, bubble and link taps do not
    // report or open the menu, and the quoted block is hidden.
    val canInteract = item.status == DeliveryStatus.DELIVERED && showStatus
    // Null parts are dropped and the rest joined with spaces, e.g. last "Last", first null, middle
    // "Mid" gives "Last Mid". If all three are null the result is empty and the localized doctor
    // string is used.
    val doctorName = listOfNotNull(
        isFromOperator?.lastName,
        isFromOperator?.firstName,
        isFromOperator?.middleName
    ).joinToString(" ").ifEmpty { stringResource(R.string.doctor) }
    // Only the role "Doctor" uses the assembled name; any other role, or a null client, shows the
    // operator label. This label goes to onFileClick together with the message text.
    val userListName = if (item.model.client?.role == "Doctor") {
        doctorName
    } else {
        stringResource(R.string.operator)
    }
    val messageText = item.model.message
    // For feedback messages the server text is dropped and replaced by a localized sentence that
    // contains the rate text. Only that substring gets URL styling and a "URL" annotation with an
    // empty value. Example: complete message "Tap X now" with rate text "X" gives start 4, end 5.
    val annotatedMessageString = if (messageText != null && messageText.contains("webview/feedback/consultation?")) {
        val link = AnnotatedString.Builder()
        val rateAssistantText = stringResource(id = R.string.rate_assistant)
        val completeMessage = stringResource(R.string.message_with_rate_assistant, rateAssistantText)
        val start = completeMessage.indexOf(rateAssistantText)
        val end = start + rateAssistantText.length
        link.append(completeMessage)
        link.addStyle(defaultUrlSpanStyle(), start, end)
        link.addStringAnnotation("URL", "", start, end)
        link.toAnnotatedString()
    } else {
        (item.model.message ?: "").linkify()
    }
    // The outer padding sits outside the bubble background, and the inner padding sets off the
    // content. The bottom-start corner stays square. Clicks are enabled only when interaction is
    // allowed and this is not the user's last message.
    val pictureModifier = Modifier
        .padding(start = 16.dp, top = 6.dp, end = 56.dp, bottom = 6.dp)
        .background(
            color = AppTheme.colors.bubbleBackground,
            shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomEnd = 12.dp)
        )
        .widthIn(min = 80.dp)
        .padding(start = 16.dp, top = 12.dp)
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(color = AppTheme.colors.ripple),
            enabled = canInteract && !isLastMessageByUser,
            onClick = {
                onFileClick?.invoke(
                    userListName to item.model.message.orEmpty(),
                    item.model.messageId
                )
                isMenuVisible = true
            },
        )
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = pictureModifier
    ) {
        SelectionContainer(modifier = Modifier.padding(end = 16.dp, bottom = 4.dp)) {
            // Read here during composition so the click lambdas below can pass it to
            // IntentHelper.openUrl.
            val context = LocalContext.current
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The quote appears only when the message answers another one with a non-empty id.
                // Its name comes from the response's client, not from this message's sender.
                if (canInteract && !item.model.response?.messageId.isNullOrEmpty()) {
                    ResendMessage(
                        onResendMessageClicked = onResendMessageClicked,
                        item = item,
                        doctorName = listOfNotNull(
                            item.model.response?.client?.lastName,
                            item.model.response?.client?.firstName,
                            item.model.response?.client?.middleName
                        ).joinToString(" ").ifEmpty { stringResource(R.string.doctor) },
                    )
                }
                val message = item.model.message
                // Text without "<a href" goes through LinkifiedText using the annotated string.
                // Anchor-tag text and null messages go to AppBasicText as raw text, with null
                // shown as empty.
                if (message != null && !message.contains("<a href")) {
                    LinkifiedText(
                        text = annotatedMessageString,
                        modifier = Modifier.padding(bottom = 8.dp),
                        color = AppTheme.colors.textPrimary,
                        onClick = { link ->
                            annotatedMessageString.onUrlAt(link) { url ->
                                if (item.model.message?.contains("webview/feedback/consultation?") == true) {
                                    // The injected feedback annotation carries an empty URL, so
                                    // these messages call onAppointmentClick instead of opening a
                                    // browser.
                                    onAppointmentClick?.invoke()
                                } else {
                                    IntentHelper.openUrl(context, url)
                                }
                            }
                            if (canInteract && !isLastMessageByUser) {
                                // Any tap on the text, link or not, reports the message and opens
                                // the menu just like a bubble click, under the same conditions.
                                onFileClick?.invoke(
                                    userListName to item.model.message.orEmpty(),
                                    item.model.messageId
                                )
                                isMenuVisible = true
                            }
                        }
                    )
                } else {
                    AppBasicText(
                        text = item.model.message ?: "",
                        modifier = Modifier.padding(bottom = 8.dp),
                        style = AppTextStyles.body1.copy(color = AppTheme.colors.textPrimary),
                        onLinkClick = { link ->
                            if (item.model.message?.contains("chat/appointment-form") == true) {
                                // Appointment-form messages hand the link back to the caller;
                                // every other link is opened externally.
                                onLinkClick?.invoke(link)
                            } else {
                                IntentHelper.openUrl(context, link)
                            }
                        },
                        fontSize = 16.sp
                    )
                }
            }
        }
        if (item.status == DeliveryStatus.DELIVERED) {
            // A missing time shows an empty caption instead of skipping it.
            val formattedDate = item.time?.let { DateFormatUtils.formatTime(it, locale) } ?: ""
            CaptionText(
                text = formattedDate,
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(end = 12.dp, bottom = 6.dp),
                color = AppTheme.colors.textSecondary
            )
        }
        // The whole menu surface is the clickable item. It runs onMenuAction and then closes. The
        // offset moves the menu 86dp right and 56dp up from the bubble.
        DropdownMenu(
            modifier = Modifier
                .background(
                    color = AppTheme.colors.accent,
                    shape = RoundedCornerShape(4.dp)
                )
                .width(200.dp)
                .clickableItem {
                    onMenuAction?.invoke()
                    isMenuVisible = false
                }
                .padding(PaddingValues(10.dp)),
            expanded = isMenuVisible,
            offset = DpOffset(x = 86.dp, y = (-56).dp),
            onDismissRequest = {
                isMenuVisible = false
            }
        ) {

        }
    }
}

@Composable
private fun ResendMessage(
    onResendMessageClicked: (Pair<String, ZonedDateTime>) -> Unit,
    item: ChatOperatorItem,
    doctorName: String,
) {
    // "Operator" and "ServiceAccount" show the operator label, "Doctor" shows the passed name, and
    // any other role, including null, shows the "you" string.
    val isUserAssistant = when (item.model.response?.client?.role) {
        "Operator", "ServiceAccount" -> stringResource(id = R.string.operator)
        "Doctor" -> doctorName
        else -> stringResource(id = R.string.you)
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .padding(bottom = 4.dp)
            .fillMaxWidth()
            .background(
                color = AppTheme.colors.quoteBackground,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(start = 8.dp, top = 12.dp, end = 8.dp, bottom = 12.dp)
            .clickable { onResendMessageClicked(item.model.response?.messageId.orEmpty() to (item.model.creationDate ?: ZonedDateTime.now())) }
    ) {
        Text(
            text = isUserAssistant,
            color = AppTheme.colors.accent,
            fontWeight = FontWeight.SemiBold,
            style = AppTextStyles.caption
        )
        // Long quotes are cut to three lines with an ellipsis; a missing response text shows the
        // localized not-found message.
        AppText(
            text = item.model.response?.message ?: stringResource(id = R.string.message_not_found),
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
            color = AppTheme.colors.textTertiary
        )
    }
}
