/*
 * Renders a chat input bar: a text field and one round action button, under an optional resend row
 * and a divider, padded above the keyboard and navigation bar. The caller owns the message text;
 * edits leave through onTextChange with the first character uppercased, and the caller must pass
 * the new value back as message. The button's icon, size and alpha depend on whether message is
 * empty. Tapping it sends a non-empty message through onMessageChange or otherwise calls
 * defaultAction, and then calls onLeadingClick in both cases. When autoFocus is true, an effect
 * focuses the field and then shows the keyboard.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

object ChatInputBar {

    /**
     * The button is clickable only when enabled is true, and enabled defaults to false, so callers
     * must turn it on for taps to do anything.
     */
    @Composable
    fun ChatInputContainer(
        message: String,
        modifier: Modifier = Modifier,
        enabled: Boolean = false,
        autoFocus: Boolean = false,
        resendId: String? = null,
        resendText: String? = null,
        defaultAction: () -> Unit = { },
        onTextChange: (String) -> Unit = {},
        onMessageChange: (String) -> Unit = {},
        onLeadingClick: () -> Unit = {},
        onTrailingClick: () -> Unit = {},

        ) {

        // An empty message gets the attach icon at 24 dp and 0.6 alpha; any text, even one space,
        // gets the other icon at 32 dp and full alpha.
        val iconRes = if (message.isEmpty()) DrawableRes.ic_attach_file else DrawableRes.bg_subtract
        val iconAlpha = if (message.isEmpty()) 0.6f else 1f
        val iconSize = if (message.isEmpty()) 24.dp else 32.dp

        // Remembering the requester keeps one instance across recompositions, so the requester
        // attached to the field is the same one the effect below focuses.
        val focusRequester = remember { FocusRequester() }
        // The controller can be null, which is why showing the keyboard uses a safe call.
        val keyboardController = LocalSoftwareKeyboardController.current

        Column(
            modifier = modifier
                .imePadding()
                .navigationBarsPadding(),
        ) {
            // The resend row appears only when autoFocus is true and both resendId and resendText
            // are non-null; tapping it reuses onTrailingClick.
            if (autoFocus && resendText != null && resendId != null) {
                resendMessage(resendId, resendText) {
                    onTrailingClick()
                }
            }
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.colors.dividerColor()
            )

            // Bottom alignment keeps the action button at the lower edge as the field grows to its
            // four-line maximum.
            Row(
                modifier = Modifier
                    .background(AppTheme.colors.inputBackground())
                    .fillMaxWidth(),
                verticalAlignment = Alignment.Bottom
            ) {
                // 1. Text input field
                ChatTextField(
                    value = message,
                    // Capitalizes the first character of the typed text
                    onValueChange = { onTextChange(it.replaceFirstChar { char -> char.uppercase() }) },
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(56.dp)
                        .padding(horizontal = 12.dp)
                        .focusRequester(focusRequester)
                        .align(Alignment.CenterVertically),
                    height = 56.dp,
                    textStyle = AppTypography.bodyLarge,
                    placeholder = { ChatInputHint() },
                    maxLine = 4,
                    colors = chatTextFieldColors(
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent
                    ),
                    contentPadding = PaddingValues(top = 16.dp, bottom = 12.dp),
                )

                // Send / attach clickable action
                Box(
                    modifier = Modifier
                        .padding(end = 12.dp, bottom = 12.dp)
                        .size(32.dp)
                        .clip(CircleShape)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(color = AppTheme.colors.rippleColor()),
                            enabled = enabled,
                            onClick = {
                                if (message.isNotEmpty()) {
                                    // The message passed here is the text the caller supplied,
                                    // which includes the capitalization only if the caller stored
                                    // the value it received from onTextChange.
                                    onMessageChange(message)
                                } else {
                                    // An empty message turns the tap into the default action.
                                    defaultAction()
                                }
                                onLeadingClick()
                            }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(id = iconRes),
                        contentDescription = "",
                        modifier = Modifier.size(iconSize),
                        alpha = iconAlpha,
                    )
                }

            }

            // Keyed on autoFocus, so the effect runs again only when that flag changes, and a
            // change to false does nothing. It runs after composition, so the focus requester is
            // already attached to the field.
            LaunchedEffect(autoFocus) {
                if (autoFocus) {
                    focusRequester.requestFocus()
                    // The keyboard is shown 100 ms after focus is requested rather than at the
                    // same moment.
                    delay(100)
                    keyboardController?.show()
                }
            }
        }
    }


}
