package app.core

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily

/**
 * The font family and text styles of AppTypography.kt, for the screens that read them as
 * `AppTypography.x`.
 */
object AppTypography {
    val fontFamily: FontFamily get() = app.core.fontFamily
    val bodyLarge: TextStyle get() = app.core.bodyLarge
    val bodySmall: TextStyle get() = app.core.bodySmall

    /** The font family, as a function (see AppFonts). */
    fun primaryFamily(): FontFamily = app.core.fontFamily
}

/** AppTypography under the name some screens use. */
typealias AppFonts = AppTypography

/** The app's font family (fontFamily of AppTypography.kt), under the name some screens use. */
val appFontFamily: FontFamily
    get() = fontFamily

/** The style of the chat toolbar's title: medium 16sp (subtitle1). */
val titleTextStyle: TextStyle
    get() = AppTextStyles.subtitle1
