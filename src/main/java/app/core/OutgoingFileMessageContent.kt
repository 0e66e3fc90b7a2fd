/*
 * Draws the action row for an outgoing file message, switching between a single error icon and a
 * pair of remove and resend icons. The expanded argument chooses which set is drawn, while clicks
 * pass true or false to setFlag together with the shared state: the error icon passes true, and
 * either action passes false before calling the message's onDelete or onSendRetry. renderContent
 * is an extension on AnimatedVisibilityScope, so it can only be called inside animated content.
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
 * renderContent reads its expanded argument, not state; state is only handed to setFlag from click
 * handlers.
 */
class OutgoingFileMessageContent(private val state: MutableState<Boolean>, private val message: ChatMessage2.OutputFile, private val flags: Int ) {

    // Collapsed: error icon that expands the actions; expanded: remove and resend actions
    @Composable
    fun AnimatedVisibilityScope.renderContent(expanded: Boolean) {
        // Top alignment with a Start arrangement keeps the icons packed at the row's leading edge
        // rather than spread across it.
        Row(modifier = Modifier.padding(start = 8.dp, end = 16.dp, bottom = 4.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start) {
            // false draws the collapsed error icon; the else branch covers true and draws both
            // actions.
            when (expanded) {
                false-> {
                    // Each clickable gets a new MutableInteractionSource during composition, and
                    // its 12dp ripple radius is half the 24dp icon size, so the ripple spans the
                    // icon.
                    Image(painter = painterResource(id = R.drawable.ic_chat_error_budu_sdk),
                        contentDescription = "",
                        modifier = Modifier
                            .size(24.dp)
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = ripple(
                                    radius = 12.dp,
                                    color = ChatTheme.colors.rippleColor
                                ),
                                onClick = { setFlag(state,true) }
                            )
                        ,
                        colorFilter = ColorFilter.tint(ChatTheme.colors.iconTint))
                }
                else-> {
                    // padding comes before clickable, so the 24dp end gap that separates remove
                    // from resend is outside the touch target; setFlag is called before onDelete.
                    Image(painter = painterResource(id = R.drawable.ic_chat_remove_message_budu_sdk),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(end = 24.dp)
                            .size(24.dp)
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = ripple(
                                    radius = 12.dp,
                                    color = ChatTheme.colors.rippleColor
                                ),
                                onClick = {
                                    setFlag(state,false)
                                    message.onDelete()
                                }
                            )
                        ,
                        colorFilter = ColorFilter.tint(ChatTheme.colors.iconTint))
                    // Resend is tinted with resendIconTint instead of iconTint, so it can be
                    // colored apart from the other icons; its click also passes false before
                    // onSendRetry.
                    Image(painter = painterResource(id = R.drawable.ic_chat_resend_message_budu_sdk),
                        contentDescription = "",
                        modifier = Modifier
                            .size(24.dp)
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = ripple(
                                    radius = 12.dp,
                                    color = ChatTheme.colors.rippleColor
                                ),
                                onClick = {
                                    setFlag(state,false)
                                    message.onSendRetry()
                                }
                            )
                        ,
                        colorFilter = ColorFilter.tint(ChatTheme.colors.resendIconTint))
                }
            }

        }
    }
}
