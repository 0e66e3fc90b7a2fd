/*
 * Supplies two shared composable lambdas for the chat input: one draws the localized placeholder
 * text in the chat placeholder color and style, the other draws an icon picked by a Boolean flag.
 */
package app.core

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

object ChatInputComposables {
    val placeholderLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.support_chat_input_placeholder),
            color = supportChatColors().placeholderText,
            style = ChatTypography.placeholderStyle()
        )
    }

    /**
     * A true flag draws the attach icon and false draws the send icon; padding is applied after
     * the 32dp size, so the attach icon gets 4dp of inset and draws in a 24dp area.
     */
    val attachSendIconLambda: @Composable AnimatedVisibilityScope.(Boolean) -> Unit = { it: Boolean ->
        Image(painter = painterResource(if (it) R.drawable.ic_attach_file_budu_sdk else R.drawable.ic_send_message_budu_sdk),
            contentDescription = "", modifier = Modifier
                .size(32.dp)
                .padding(if (it) 4.dp else 0.dp)
        )
    }
}
