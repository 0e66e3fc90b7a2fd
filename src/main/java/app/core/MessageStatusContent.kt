/*
 * Draws the action icons under an outgoing text message inside an animated-visibility block. The
 * caller's isDeletable flag picks the layout: a single error icon, or a remove icon followed by a
 * resend icon. Each click handler is an action object built from the shared MutableState flag,
 * plus the message for remove and resend. Each handler is held by remember, so it is rebuilt only
 * when those keys change.
 */
package app.core

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * state is the caller's Boolean holder, and each click action receives this same instance.
 */
class MessageStatusContent(
    private val state: MutableState<Boolean>,
    private val message: ChatMessage2.OutputText,
    private val changedFlags: Int
) {

    /**
     * As an extension on AnimatedVisibilityScope, this can only be called from content inside
     * AnimatedVisibility.
     */
    @Composable
    fun AnimatedVisibilityScope.MessageActions(isDeletable: Boolean) {
        Row(
            modifier = Modifier.padding(start = 8.dp, end = 16.dp, bottom = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            if (!isDeletable) {
                // The error icon's action is keyed on state alone because it does not take the
                // message. The 12dp ripple radius is half the 24dp icon, so the ripple fills the
                // icon.
                Image(
                    painter = painterResource(id = DrawableResIds.ic_chat_error_budu_sdk),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = ripple(
                                radius = 12.dp,
                                color = ChatTheme.colors().rippleColor
                            ),
                            onClick = remember(state) { SetFlagTrueAltAction(state) }
                        ),
                    colorFilter = ColorFilter.tint(ChatTheme.colors().iconColor)
                )
            } else {
                // The 24dp end padding separates the remove icon from the resend icon in the
                // Start-arranged row.
                Image(
                    painter = painterResource(id = DrawableResIds.ic_chat_remove_message_budu_sdk),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(end = 24.dp)
                        .size(24.dp)
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = ripple(
                                radius = 12.dp,
                                color = ChatTheme.colors().rippleColor
                            ),
                            onClick = remember(state, message) {
                                // Keying on both state and message means a row reused for another
                                // message gets a fresh action bound to that message.
                                RemoveMessageClickAltAction(message, state)
                            }
                        ),
                    colorFilter = ColorFilter.tint(ChatTheme.colors().iconColor)
                )
                // Resend is tinted with accentColor, while the other icons use iconColor.
                Image(
                    painter = painterResource(id = DrawableResIds.ic_chat_resend_message_budu_sdk),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = ripple(
                                radius = 12.dp,
                                color = ChatTheme.colors().rippleColor
                            ),
                            onClick = remember(state, message) {
                                ResendMessageClickAltAction(message, state)
                            }
                        ),
                    colorFilter = ColorFilter.tint(ChatTheme.colors().accentColor)
                )
            }
        }
    }
}
