/*
 * Defines one fixed SDK color palette and exposes it to Compose through a static composition
 * local. SdkTheme provides that palette and disables overscroll effects for its content, and
 * composables read colors through LocalSdkColors.current. The local's default is the same palette,
 * so reads outside SdkTheme still get these colors.
 */
package app.core

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Integer Color arguments are 0–255 per channel, with alpha defaulting to 255, while Float
 * arguments are 0–1. So alpha 153 is 153/255 = 0.6 and alpha 77 is about 0.3, the same opacity as
 * the float entries at 0.6f and 0.3f; alpha 12 is about 0.05.
 */
val colors: SdkColors = SdkColors(
    brandPrimary = Color(0xF2, 0x6C, 0x55),
    brandSecondary = Color(0xF6, 0x9D, 0x8E),
    brandTertiary = Color(0xCC, 0x4F, 0x3A),
    primaryTextPrimary = Color(0x08, 0x42, 0x42),
    primaryTextSecondary = Color(0x1B, 0x64, 0x64),
    primaryTextTertiary = Color(0x07, 0x2E, 0x2E),
    primaryTextShadowed = Color(0x08, 0x42, 0x42, 12),
    primaryTextWhite = Color(0xFF, 0xFF, 0xFF),
    baseWhite = Color(0xFF, 0xFF, 0xFF),
    secondaryText850_20 = Color(60, 60, 67, 153),
    secondaryText850_50 = Color(60, 60, 67, 77),
    baseWhite300_20 = Color(1f, 1f, 1f, 0.6f),
    baseWhite300_50 = Color(1f, 1f, 1f, 0.3f),
    backgroundWhite = Color(0xFF, 0xFF, 0xFF),
    greyBackground = Color(0xF6, 0xF7, 0xF8),
    lightGrey = Color(0xEA, 0xEC, 0xEE),
    baseLineGrey = Color(0xDD, 0xDF, 0xE0),
    brandColor = Color(0xD5, 0xD5, 0xD5),
    dencityColor = Color(0x92, 0x99, 0xA2),
    dencityAlternativeColor = Color(0x5C, 0x63, 0x6B),
    dencityDarkColor = Color(0x33, 0x33, 0x33),
    baseBlack = Color(0, 0, 0),
    maskColor = Color(0f, 0f, 0f, 0.10f),
    supportPrimery104 = Color(0xFF, 0xE1, 0xDC),
    supportSecondary104 = Color(0xF6, 0x9D, 0x8E),
    supportTertiary104 = Color(0xF2, 0x6C, 0x55),
    supportError104 = Color(0xC7, 0x00, 0x00),
    alertPrimary102 = Color(0xFF, 0xED, 0xC9),
    alertSecondary102 = Color(0xFF, 0xDE, 0x9A),
    alertTertiary102 = Color(0xFF, 0xD0, 0x74),
    alertQuartiary102 = Color(0xB1, 0x85, 0x42),
    successPrimary102 = Color(0xDD, 0xF2, 0xE7),
    successSecondary102 = Color(0x8A, 0xD2, 0xAD),
    successTertiary102 = Color(0x5C, 0xC0, 0x8D),
    successQuartiary102 = Color(0x08, 0x42, 0x42),
    missingPrimary102 = Color(0xE1, 0xF5, 0xFF),
    missingSecondary102 = Color(0xC4, 0xE8, 0xFC),
    missingTertiary102 = Color(0x6E, 0xC0, 0xEC),
    missingQuartiary102 = Color(0x16, 0x69, 0xA5),
    housePrimary102 = Color(0xF4, 0xEC, 0xFD),
    houseSecondary102 = Color(0xDF, 0xD0, 0xF0),
    houseTertiary102 = Color(0x7D, 0x65, 0x9C),
    houseQuartiary102 = Color(0x53, 0x3B, 0x73),
    starsPrimary102 = Color(0xF3, 0xEB, 0xE1),
    starsSecondary102 = Color(0xD8, 0xBE, 0x9E),
    starsTertiary102 = Color(0x8A, 0x73, 0x56),
    starsQuartiary102 = Color(0x50, 0x47, 0x3B),
    neutralBrandPrimary100 = Color(0f, 0f, 0f, 0.16f),
    bfgSwissKnifePrimary = Color(0xEF, 0x55, 0x3B),
    bfgSwissKnifeSecondary = Color(0xF2, 0x7B, 0x67),
    neutral100primary = Color(0f, 0f, 0f, 0.16f),
    neutral200primary = Color(0f, 0f, 0f, 0.1f),
    neutral300primary = Color(0f, 0f, 0f, 0.2f),
    neutral400primary = Color(0f, 0f, 0f, 0.3f),
    neutral500primary = Color(0f, 0f, 0f, 0.6f),
    neutral600primary = Color(0f, 0f, 0f, 0.8f),
    neutral100Inverted = Color(1f, 1f, 1f, 0.6f),
    snackbarDefaultBg = Color(40, 50, 60),
)

/**
 * Readers of a static local are not tracked one by one, so providing a different value recomposes
 * the whole provided content, which suits a palette that does not change.
 */
val LocalSdkColors = staticCompositionLocalOf { colors }

/**
 * The opt-in is required because LocalOverscrollConfiguration is an experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SdkTheme(content: @Composable () -> Unit) {
    // Providing null for the overscroll configuration removes the overscroll effect from
    // scrollable containers inside content.
    CompositionLocalProvider(
        LocalSdkColors provides colors,
        LocalOverscrollConfiguration provides null,
        content = content,
    )
}
