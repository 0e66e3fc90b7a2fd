package app.core

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/** A chat message's text with its links marked ([linkify]); [onClick] gets the tapped character's offset. */
@Suppress("DEPRECATION")
@Composable
fun LinkifiedText(text: AnnotatedString, modifier: Modifier = Modifier, color: Color, onClick: (Int) -> Unit) {
    ClickableText(text, modifier, AppTextStyles.body1.copy(color = color), onClick = onClick)
}

/** A chat message written as HTML: its `<a href>` links are marked, and a tap on one hands its address to [onLinkClick]. */
@Composable
fun AppBasicText(text: String, modifier: Modifier = Modifier, style: TextStyle, onLinkClick: (String) -> Unit, fontSize: TextUnit = TextUnit.Unspecified) {
    val html = remember(text) {
        AnnotatedString.fromHtml(text, linkInteractionListener = { link -> (link as? LinkAnnotation.Url)?.let { onLinkClick(it.url) } })
    }
    Text(html, modifier, style = style, fontSize = fontSize)
}

/** The chat's message field: [value] with [placeholder] while empty, at least [height] tall, up to [maxLine] lines. */
@Composable
fun ChatTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    height: Dp,
    textStyle: TextStyle,
    placeholder: @Composable () -> Unit,
    maxLine: Int,
    colors: TextFieldColors,
    contentPadding: PaddingValues,
) {
    val interactionSource = remember { MutableInteractionSource() }
    BasicTextField(value, onValueChange, modifier.heightIn(min = height), textStyle = textStyle, maxLines = maxLine, interactionSource = interactionSource) { field ->
        TextFieldDefaults.DecorationBox(
            value, field, enabled = true, singleLine = maxLine == 1, visualTransformation = VisualTransformation.None,
            interactionSource = interactionSource, placeholder = placeholder, colors = colors, contentPadding = contentPadding,
        )
    }
}

/** The message field's colours: its background and text are the chat's, its indicator lines as given. */
@Composable
fun chatTextFieldColors(focusedIndicatorColor: Color, unfocusedIndicatorColor: Color, disabledIndicatorColor: Color): TextFieldColors =
    TextFieldDefaults.colors(
        focusedContainerColor = AppTheme.colors.inputBackground,
        unfocusedContainerColor = AppTheme.colors.inputBackground,
        disabledContainerColor = AppTheme.colors.inputBackground,
        focusedIndicatorColor = focusedIndicatorColor,
        unfocusedIndicatorColor = unfocusedIndicatorColor,
        disabledIndicatorColor = disabledIndicatorColor,
    )

/** The empty message field's hint. */
@Composable
fun ChatInputHint() {
    Text(stringResource(R.string.support_chat_input_placeholder), style = ChatTypography.placeholderStyle(), color = AppTheme.colors.textSecondary)
}

/** A colour that a chat view reads as a call (`colors.dividerColor()`) is the colour itself. */
operator fun Color.invoke(): Color = this
