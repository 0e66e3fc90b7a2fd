/*
 * Draws the action icons for an outgoing image message and sends their taps to a flag shared with
 * the caller and to the message's own callbacks. The caller passes the flag and the message to the
 * constructor, then calls OutgoingImageContent inside AnimatedVisibility with isSent. When isSent
 * is false, one error icon appears, and tapping it sets the flag to true. When isSent is true,
 * remove and resend icons appear, and each tap resets the flag to false before it calls the
 * message's delete or retry callback.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * The taps write state, but this class never reads it, so any composable that reads it recomposes
 * when a tap changes it.
 */
class OutgoingImageMessageContent(
    private val state: MutableState<Boolean>,
    private val message : ChatMessage2.OutputImage
) {

    /**
     * Because it is an extension on AnimatedVisibilityScope, it can only be called from within
     * AnimatedVisibility content.
     */
    @Composable
    fun AnimatedVisibilityScope.OutgoingImageContent(isSent : Boolean){
        Row(
            Modifier.padding(start = 8.dp, end = 16.dp, bottom = 4.dp),
            verticalAlignment =  Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            if(!isSent){
                // The unbounded ripple radius of 12dp is half the 24dp icon size, so the ripple
                // circle just covers the icon.
                Image(
                    painter = painterResource(id = DrawableResIds.ic_chat_error_budu_sdk),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = ripple(bounded = false, radius = 12.dp, color = ChatTheme.colors.rippleColor),
                            onClick = { state.value = true }
                        ),
                    colorFilter = ColorFilter.tint(ChatTheme.colors.iconTint)
                )
            }else{
                // Remove icon, whose 24dp end padding keeps it apart from the resend icon next to
                // it.
                Image(
                    painter = painterResource(id = DrawableResIds.ic_chat_remove_message_budu_sdk),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(end = 24.dp)
                        .size(24.dp)
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = ripple(bounded = false, radius = 12.dp, color = ChatTheme.colors.rippleColor),
                            onClick = {
                                state.value = false
                                message.onDelete()
                            }
                        ),
                    colorFilter = ColorFilter.tint(ChatTheme.colors.iconTint)
                )
                // Resend icon, tinted with resendIconTint so it stands apart from the remove icon,
                // and the flag is cleared before onSendRetry runs.
                Image(
                    painter = painterResource(id = DrawableResIds.ic_chat_resend_message_budu_sdk),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = ripple(bounded = false, radius = 12.dp, color = ChatTheme.colors.rippleColor),
                            onClick = {
                                state.value = false
                                message.onSendRetry()
                            }
                        ),
                    colorFilter = ColorFilter.tint(ChatTheme.colors.resendIconTint)
                )
            }

        }
    }
}
