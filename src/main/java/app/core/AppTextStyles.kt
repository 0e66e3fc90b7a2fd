/*
 * Defines the app's fixed Compose text styles as read-only values on one object, all drawn from
 * one font family that has a regular and a medium font file. Each style sets its own size, weight,
 * line height and letter spacing instead of inheriting them. Each also turns off Android's extra
 * font padding, so the line height alone sets the text's vertical space. Nothing here is computed
 * or changed at run time: callers read a style and may copy it to change a field.
 */
package app.core

import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Predefined text styles
 */
object AppTextStyles {
    /**
     * Only the Medium and Normal weights have their own font files here, and every style below
     * asks for one of these two.
     */
    val fontFamily = FontFamily(
        Font(R.font.roboto_medium, FontWeight.Medium),
        Font(R.font.roboto_regular, FontWeight.Normal)
    )

    // Headings
    val heading1 = TextStyle(
        fontFamily = fontFamily,
        fontSize = 30.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 36.sp,
        letterSpacing = 0.sp,
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    )

    /**
     * 26sp text on a 32sp line, about 123% of the font size.
     */
    val heading2 = TextStyle(
        fontFamily = fontFamily,
        fontSize = 26.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 32.sp,
        letterSpacing = 0.sp,
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    )

    /**
     * The line height is 24sp, 120% of 20sp, the same as subtitle1 even though subtitle1's font is
     * smaller.
     */
    val heading3 = TextStyle(
        fontFamily = fontFamily,
        fontSize = 20.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 24.sp,
        letterSpacing = 0.sp,
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    )

    // Subtitle
    val subtitle1 = TextStyle(
        fontFamily = fontFamily,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 24.sp,
        letterSpacing = 0.sp,
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    )

    // Body
    val body1 = TextStyle(
        fontFamily = fontFamily,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 20.sp,
        // 125% of the 16sp font size
        letterSpacing = 0.sp,
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    )

    /**
     * The 14sp size and 16sp line height here are also used by bodySmall, labelMedium and
     * buttonText.
     */
    val body2 = TextStyle(
        fontFamily = fontFamily,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 16.sp,
        // 114% of the 14sp font size
        letterSpacing = 0.sp,
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    )

    // Button
    val buttonText = TextStyle(
        fontFamily = fontFamily,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 16.sp,
        letterSpacing = 0.02.sp,
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    )

    /**
     * Matches buttonText in every field except letter spacing, which is 0 here and 0.02sp there.
     */
    val labelMedium = TextStyle(
        fontFamily = fontFamily,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 16.sp,
        letterSpacing = 0.sp,
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    )

    /**
     * Uses body1's 16sp regular font, but on a 19sp line instead of 20sp.
     */
    val bodyLarge = TextStyle(
        fontFamily = fontFamily,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 19.sp,
        letterSpacing = 0.sp,
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    )

    /**
     * Holds the same values as body2 field by field, yet as a separate object, so editing one
     * leaves the other unchanged.
     */
    val bodySmall = TextStyle(
        fontFamily = fontFamily,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 16.sp,
        letterSpacing = 0.sp,
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    )

    /**
     * 12sp text on a 14sp line, about 117% of the font size.
     */
    val caption = TextStyle(
        fontFamily = fontFamily,
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 14.sp,
        letterSpacing = 0.sp,
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    )

    /**
     * The smallest style, and with buttonText one of only two styles that have letter spacing
     * other than zero.
     */
    val overline = TextStyle(
        fontFamily = fontFamily,
        fontSize = 11.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 13.sp,
        letterSpacing = 0.07.sp,
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    )
}
