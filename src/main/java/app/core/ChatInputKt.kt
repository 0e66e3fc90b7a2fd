/*
 * Draws a chat message bar: a text field that grows up to four lines beside a round action button.
 * The field keeps no text of its own; it shows the caller's text and reports each edit through
 * onTextChanged. The same text decides whether a tap on the button calls onAttachClick or
 * onSendClick, so the caller must feed each change back in for both the field and the button to
 * update.
 */
package app.core

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.with
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp

/**
 * The opt-in is needed because AnimatedContent and the with transition combinator are marked
 * experimental.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun ChatInput(
    text: String,
    modifier: Modifier = Modifier,
    onTextChanged: (String) -> Unit = {},
    onSendClick: () -> Unit = {},
    onAttachClick: () -> Unit = {}
) {
    // Remembered so the same requester is kept across recompositions; it is attached to the text
    // field below.
    val focusRequester = remember { FocusRequester() }
    // Bottom alignment keeps the button at the lower edge as the field grows taller, while the
    // field overrides it for itself with CenterVertically.
    Row(
        modifier = modifier
            .background(ChatTheme.colors().background)
            .fillMaxWidth()
            .border(1.dp, ChatTheme.colors().border),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        // weight(1f) gives the field all the width left after the button and its 12 dp end
        // padding. With 16 dp top and 12 dp bottom content padding and a 56 dp minimum, a single
        // line fits the minimum height; longer text makes the row taller, up to four lines.
        TextFieldCommonView(
            value = text,
            onValueChanged = { currentMessage -> onTextChanged(currentMessage) },
            modifier = Modifier
                .weight(1f)
                .heightIn(min = 56.dp)
                .padding(horizontal = 12.dp)
                .focusRequester(focusRequester)
                .align(Alignment.CenterVertically),
            colors = TextFieldDefaults.textFieldColors(
                textColor = ChatTheme.colors().text,
                backgroundColor = ChatTheme.colors().background,
                cursorColor = ChatTheme.colors().text
            ),
            style = AppTextStyles.body1,
            placeholder = ChatInputComposables.placeholderLambda,
            minHeight = 56.dp,
            indicatorThickness = 0.dp,
            contentPadding = PaddingValues(0.dp, 16.dp, 0.dp, 12.dp),
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
            maxLines = 4
        )
        // The button is 32 dp with 12 dp below it, so in a 56 dp row it sits 12 dp from both the
        // top and the bottom. Clipping before clickable keeps the ripple inside the circle. The
        // check uses isEmpty, so text made only of spaces counts as non-empty and a tap sends it.
        Box(
            modifier = Modifier
                .padding(start = 0.dp, end = 12.dp, bottom = 12.dp)
                .size(32.dp)
                .clip(CircleShape)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = ChatTheme.colors().ripple)
                ) { if (text.isEmpty()) onAttachClick() else onSendClick() },
            contentAlignment = Alignment.Center
        ) {
            // switches the icon when the text becomes empty or non-empty
            AnimatedContent(
                targetState = text.isEmpty(),
                transitionSpec = { scaleIn() with scaleOut() },
                content = ChatInputComposables.attachSendIconLambda
            )
        }
    }
}
