/*
 * Defines a shared text scale as top-level TextStyle values plus Modifier helpers that place text
 * by its baselines. Every style uses the same two-weight font family and sets includeFontPadding
 * to false, so the line height alone sets each line's vertical extent. The padding helpers wrap
 * paddingFromBaseline: top is measured from the container's top to the first baseline, and bottom
 * from the last baseline to the container's bottom. Styles and paddings do not refer to each
 * other, so callers pair them.
 */
package app.core

import androidx.compose.foundation.layout.paddingFromBaseline
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Only Medium and Normal weights have their own font files; a style that asks for any other weight
 * gets whichever of these two Compose's weight matching picks.
 */
val fontFamily = FontFamily(
    Font(FontResources.roboto_medium, weight = FontWeight.Medium),
    Font(FontResources.roboto_regular, weight = FontWeight.Normal)
)

val headlineLarge = TextStyle(
    fontSize = 30.sp,
    fontWeight = FontWeight.Medium,
    fontFamily = fontFamily,
    letterSpacing = 0.sp,
    lineHeight = 36.sp,
    platformStyle = PlatformTextStyle(includeFontPadding = false),
)

val headlineMedium = TextStyle(
    fontSize = 26.sp,
    fontWeight = FontWeight.Medium,
    fontFamily = fontFamily,
    letterSpacing = 0.sp,
    lineHeight = 32.sp,
    platformStyle = PlatformTextStyle(includeFontPadding = false),
)

val headlineSmall = TextStyle(
    fontSize = 20.sp,
    fontWeight = FontWeight.Medium,
    fontFamily = fontFamily,
    letterSpacing = 0.sp,
    lineHeight = 24.sp,
    platformStyle = PlatformTextStyle(includeFontPadding = false),
)

val titleMedium = TextStyle(
    fontSize = 16.sp,
    fontWeight = FontWeight.Medium,
    fontFamily = fontFamily,
    letterSpacing = 0.sp,
    lineHeight = 24.sp,
    platformStyle = PlatformTextStyle(includeFontPadding = false),
)

val bodyLarge = TextStyle(
    fontSize = 16.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = fontFamily,
    letterSpacing = 0.sp,
    lineHeight = 20.sp,
    platformStyle = PlatformTextStyle(includeFontPadding = false),
)

val bodyMedium = TextStyle(
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = fontFamily,
    letterSpacing = 0.sp,
    lineHeight = 16.sp,
    platformStyle = PlatformTextStyle(includeFontPadding = false),
)

/**
 * This is the only style with nonzero letter spacing, and it is an absolute 0.02sp rather than a
 * fraction of the 14sp size.
 */
val labelLarge = TextStyle(
    fontSize = 14.sp,
    fontWeight = FontWeight.Medium,
    fontFamily = fontFamily,
    letterSpacing = 0.02.sp,
    lineHeight = 16.sp,
    platformStyle = PlatformTextStyle(includeFontPadding = false),
)

/**
 * This matches labelLarge in every value except letter spacing.
 */
val titleSmall = TextStyle(
    fontSize = 14.sp,
    fontWeight = FontWeight.Medium,
    fontFamily = fontFamily,
    letterSpacing = 0.sp,
    lineHeight = 16.sp,
    platformStyle = PlatformTextStyle(includeFontPadding = false),
)

// Like bodyLarge with a slightly smaller line height
val bodyLargeTight = TextStyle(
    fontSize = 16.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = fontFamily,
    letterSpacing = 0.sp,
    lineHeight = 19.sp,
    platformStyle = PlatformTextStyle(includeFontPadding = false),
)

/**
 * This repeats bodyMedium's values exactly (14sp, Normal, 16sp line height), but the two are
 * separate objects, so editing one leaves the other unchanged.
 */
val bodySmall = TextStyle(
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = fontFamily,
    letterSpacing = 0.sp,
    lineHeight = 16.sp,
    platformStyle = PlatformTextStyle(includeFontPadding = false),
)

val labelSmall = TextStyle(
    fontSize = 12.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = fontFamily,
    letterSpacing = 0.sp,
    lineHeight = 14.sp,
    platformStyle = PlatformTextStyle(includeFontPadding = false),
)

// ========== Vertical padding via first-baseline/descent ==========
// Uses paddingFromBaseline to position text relative to baselines

fun Modifier.padCard(): Modifier = paddingFromBaseline(top = 15.dp, bottom = 5.dp)

/**
 * padChip, padTag and padCompact use the same 13dp top and 3dp bottom.
 */
fun Modifier.padChip(): Modifier = paddingFromBaseline(top = 13.dp, bottom = 3.dp)

fun Modifier.padTag(): Modifier = paddingFromBaseline(top = 13.dp, bottom = 3.dp)

fun Modifier.padBadge(): Modifier = paddingFromBaseline(top = 11.dp, bottom = 3.dp)

/**
 * For single-line text the first and last baselines coincide, so the container is 28dp + 8dp =
 * 36dp tall, whatever the font size.
 */
fun Modifier.padHero(): Modifier = paddingFromBaseline(top = 28.dp, bottom = 8.dp)

fun Modifier.padBanner(): Modifier = paddingFromBaseline(top = 25.dp, bottom = 7.dp)

fun Modifier.padSection(): Modifier = paddingFromBaseline(top = 19.dp, bottom = 5.dp)

fun Modifier.padItem(): Modifier = paddingFromBaseline(top = 17.dp, bottom = 7.dp)

fun Modifier.padRow(): Modifier = paddingFromBaseline(top = 15.dp, bottom = 4.dp)

fun Modifier.padCompact(): Modifier = paddingFromBaseline(top = 13.dp, bottom = 3.dp)
