package app.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * The chat screens' colour roles, each one of [palette]'s roles: incoming bubbles sit on the grey
 * block colour, the user's own bubbles on the brand colour with white text and status marks.
 */
@Immutable
class ChatColors(private val palette: ColorPalette) {
    val background: Color get() = palette.background
    val border: Color get() = palette.divider
    val stroke: Color get() = palette.divider
    val text: Color get() = palette.textPrimary
    val primaryText: Color get() = palette.textPrimary
    val secondaryText: Color get() = palette.textSecondary
    val systemText: Color get() = palette.textSecondary
    val captionText: Color get() = palette.textSecondary
    val placeholderText: Color get() = palette.textSecondary
    val secondaryContent: Color get() = palette.textSecondary
    val bubbleBackground: Color get() = palette.bubbleBackground
    val outgoingBubble: Color get() = palette.primary
    val ownMessageBackground: Color get() = palette.primary
    val outgoingText: Color get() = palette.onPrimary
    val outgoingFileText: Color get() = palette.onPrimary
    val statusTint: Color get() = palette.baseWhite300_20
    val iconTint: Color get() = palette.textSecondary
    val iconColor: Color get() = palette.textSecondary
    val resendIconTint: Color get() = palette.error
    val accent: Color get() = palette.accent
    val accentColor: Color get() = palette.accent
    val overlay: Color get() = palette.overlay
    val ripple: Color get() = palette.ripple
    val rippleColor: Color get() = palette.ripple

    fun operatorBubble(): Color = palette.bubbleBackground
    fun fileIconBackground(): Color = palette.background
    fun downloadIconTint(): Color = palette.accent
    fun textPrimary(): Color = palette.textPrimary
    fun textSecondary(): Color = palette.textSecondary
    fun timeText(): Color = palette.textSecondary

    /** Some chat views read these as `colors()`; it is the object itself. */
    operator fun invoke(): ChatColors = this
}

/** The chat colours of the palette in effect, read as `ChatTheme.colors`. */
object ChatTheme {
    val colors: ChatColors
        @Composable
        @ReadOnlyComposable
        get() = ChatColors(LocalColors.current)
}

/** The chat colours of the palette in effect, read as `Theme.colors()`. */
object Theme {
    @Composable
    @ReadOnlyComposable
    fun colors(): ChatColors = ChatTheme.colors
}

/** The chat colours of the palette in effect, read as `supportChatColors()`. */
@Composable
@ReadOnlyComposable
fun supportChatColors(): ChatColors = ChatColors(LocalColors.current)

/** The chat's text styles. */
object ChatTypography {
    /** The hint in the empty message field. */
    fun placeholderStyle(): TextStyle = AppTextStyles.body1
}
