/*
 * Stores every design token as a constructor value and derives each role name from one token
 * through a getter that computes on each read, so no role keeps a value of its own. Roles change
 * colour only when a different palette instance is provided through LocalColors, since the class
 * has no setters or mutable state. @Immutable tells the Compose compiler that an instance never
 * changes, so composables given the same instance can skip recomposition. Screens reach it through
 * ColorPalette.current, or call an instance as a function, which hands back that same instance.
 */
package app.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/**
 * The app's palette: the design tokens, in the order LightColors and DarkColors list them, and the
 * roles the screens read (background, textPrimary, divider...), each one of the tokens. A role
 * follows its token, so DarkColors gives every role its dark value.
 */
@Immutable
class ColorPalette(
    val brandPrimary: Color,
    val brandAccent: Color,
    val brandSecondary: Color,
    val brandTertiary: Color,
    val primaryTextPrimary: Color,
    val primaryTextSecondary: Color,
    val primaryTextTertiary: Color,
    val primaryTextShadowed: Color,
    val primaryTextWhite: Color,
    val baseWhite: Color,
    val secondaryText850_20: Color,
    val secondaryText850_50: Color,
    val baseWhite300_20: Color,
    val baseWhite300_50: Color,
    val backgroundWhite: Color,
    val greyBackground: Color,
    val lightGrey: Color,
    val baseLineGrey: Color,
    val brandColor: Color,
    val dencityColor: Color,
    val dencityAlternativeColor: Color,
    val dencityDarkColor: Color,
    val baseBlack: Color,
    val maskColor: Color,
    val supportPrimery104: Color,
    val supportSecondary104: Color,
    val supportTertiary104: Color,
    val supportError104: Color,
    val alertPrimary102: Color,
    val alertSecondary102: Color,
    val alertTertiary102: Color,
    val alertQuartiary102: Color,
    val successPrimary102: Color,
    val successSecondary102: Color,
    val successTertiary102: Color,
    val successQuartiary102: Color,
    val missingPrimary102: Color,
    val missingSecondary102: Color,
    val missingTertiary102: Color,
    val missingQuartiary102: Color,
    val housePrimary102: Color,
    val houseSecondary102: Color,
    val houseTertiary102: Color,
    val houseQuartiary102: Color,
    val starsPrimary102: Color,
    val starsSecondary102: Color,
    val starsTertiary102: Color,
    val starsQuartiary102: Color,
    val neutralBrandPrimary100: Color,
    val bfgSwissKnifePrimary: Color,
    val bfgSwissKnifeAccent: Color,
    val bfgSwissKnifeSecondary: Color,
    val neutral100primary: Color,
    val neutral200primary: Color,
    val neutral300primary: Color,
    val neutral400primary: Color,
    val neutral500primary: Color,
    val neutral600primary: Color,
    val neutral100Inverted: Color,
    val snackbarDefaultBg: Color,
    val primaryTextPressed: Color,
    val errorBackground: Color,
    val accentPink: Color,
    val successBackground: Color,
    val yellow100: Color,
    val yellow200: Color,
    val yellow300: Color,
    val lime100: Color,
    val lime200: Color,
    val lime300: Color,
    val green100: Color,
    val green200: Color,
    val green300: Color,
    val cyan100: Color,
    val cyan200: Color,
    val cyan300: Color,
    val blue100: Color,
    val blue200: Color,
    val blue300: Color,
    val violet100: Color,
    val violet200: Color,
    val violet300: Color,
    val red100: Color,
    val red200: Color,
    val red300: Color,
    val orange100: Color,
    val orange200: Color,
    val orange300: Color
) {

    // Screens, sheets and other plain surfaces
    val background: Color @JvmName("getBackground") get() = backgroundWhite
    // Every getter in this block returns backgroundWhite, so changing that token moves all of them
    // together; to give one role a different colour, change that getter's body alone.
    val backgroundColor: Color get() = backgroundWhite
    val screenBackground: Color get() = backgroundWhite
    val defaultBackground: Color get() = backgroundWhite
    val primaryBackground: Color get() = backgroundWhite
    val backgroundPrimary: Color get() = backgroundWhite
    val surface: Color get() = backgroundWhite
    val surfaceColor: Color get() = backgroundWhite
    val sheetBackground: Color get() = backgroundWhite
    val menuBackground: Color get() = backgroundWhite
    val backgroundFloating: Color get() = backgroundWhite
    // statusBar, statusBarStart and statusBarEnd resolve to the same token, so anything that
    // blends start into end draws one flat colour.
    val statusBar: Color get() = backgroundWhite
    val statusBarStart: Color get() = backgroundWhite
    val statusBarEnd: Color get() = backgroundWhite
    // white follows backgroundWhite, not baseWhite, so in a palette where those tokens differ it
    // matches the surface rather than the content drawn on brand fills (onPrimary).
    val white: Color get() = backgroundWhite

    // Cards, rows, fields, chips and other grey blocks on a surface
    val secondaryBackground: Color get() = greyBackground
    // Each role from here to bg4 returns greyBackground, the block colour that sits on a
    // backgroundWhite surface.
    val backgroundSecondary: Color get() = greyBackground
    val surfaceVariant: Color get() = greyBackground
    val cardBackground: Color get() = greyBackground
    val card: Color get() = greyBackground
    val cardColor: Color get() = greyBackground
    val cardDefault: Color get() = greyBackground
    val itemBackground: Color get() = greyBackground
    val rowBackground: Color get() = greyBackground
    val inputBackground: Color get() = greyBackground
    val chipBackground: Color get() = greyBackground
    val tagBackground: Color get() = greyBackground
    val unselectedBackground: Color get() = greyBackground
    val bubbleBackground: Color get() = greyBackground
    val quoteBackground: Color get() = greyBackground
    val iconBackground: Color get() = greyBackground
    val iconBackgroundColor: Color get() = greyBackground
    val avatarBackground: Color get() = greyBackground
    // Pairs with secondaryButtonContent, which gives such a button the main text colour.
    val secondaryButtonBackground: Color get() = greyBackground
    val statusBackground: Color get() = greyBackground
    val labelBackground: Color get() = greyBackground
    val addTimeBackground: Color get() = greyBackground
    val bg4: Color get() = greyBackground

    // Skeletons, placeholders and empty tracks
    val shimmer: Color get() = lightGrey
    // rotationValue is a Color like its neighbours and also returns lightGrey.
    val rotationValue: Color get() = lightGrey
    val shimmerColor: Color get() = lightGrey
    val skeleton: Color get() = lightGrey
    val placeholder: Color get() = lightGrey
    val trackColor: Color get() = lightGrey
    // Same token as trackColor, so an unchecked track and any other track look alike.
    val uncheckedTrackColor: Color get() = lightGrey
    val empty: Color get() = lightGrey

    // Dividers, borders and strokes
    val divider: Color get() = baseLineGrey
    // Line roles read baseLineGrey; outline and focusedDivider are the line-style roles here that
    // take other tokens.
    val dividerColor: Color get() = baseLineGrey
    val lineRegular: Color get() = baseLineGrey
    val border: Color get() = baseLineGrey
    val borderColor: Color get() = baseLineGrey
    val stroke: Color get() = baseLineGrey
    // Also the outlined buttons' label (OutlinedBuduButton), so a grey that reads as text.
    val outline: Color get() = dencityAlternativeColor
    val buttonBorder: Color get() = baseLineGrey
    val disabledBorder: Color get() = baseLineGrey
    val dashedBorder: Color get() = baseLineGrey
    // The unselected control matches borders while controlSelected uses brandPrimary, so the two
    // states differ by token, not by alpha.
    val controlUnselected: Color get() = baseLineGrey

    // Main text and icons
    val textPrimary: Color get() = primaryTextPrimary
    // Every role from here to c2 returns primaryTextPrimary, including the icon tints,
    // focusedDivider and secondary.
    val text: Color get() = primaryTextPrimary
    val textColor: Color get() = primaryTextPrimary
    val primaryText: Color get() = primaryTextPrimary
    val textDefault: Color get() = primaryTextPrimary
    val defaultTextColor: Color get() = primaryTextPrimary
    val titleColor: Color get() = primaryTextPrimary
    val titleTextColor: Color get() = primaryTextPrimary
    val valueTextColor: Color get() = primaryTextPrimary
    val contentColor: Color get() = primaryTextPrimary
    val defaultColor: Color get() = primaryTextPrimary
    val onSurface: Color get() = primaryTextPrimary
    val unselectedTabText: Color get() = primaryTextPrimary
    val onBackground: Color get() = primaryTextPrimary
    val iconTint: Color get() = primaryTextPrimary
    val icon: Color get() = primaryTextPrimary
    val iconColor: Color get() = primaryTextPrimary
    val cardTextColor: Color get() = primaryTextPrimary
    val noteText: Color get() = primaryTextPrimary
    val chipText: Color get() = primaryTextPrimary
    val tagText: Color get() = primaryTextPrimary
    val statusContent: Color get() = primaryTextPrimary
    val secondaryButtonContent: Color get() = primaryTextPrimary
    // A focused divider takes the main text token instead of the baseLineGrey used by divider, so
    // focus shows as a change of token.
    val focusedDivider: Color get() = primaryTextPrimary
    // secondary returns primaryTextPrimary, not brandSecondary, so code reading this role gets the
    // main text colour.
    val secondary: Color get() = primaryTextPrimary
    val body1: Color get() = primaryTextPrimary
    val c2: Color get() = primaryTextPrimary

    // Secondary text: hints, captions, labels, unselected items
    val textSecondary: Color get() = secondaryText850_20
    // Every role from here to scheduleText returns secondaryText850_20; the unselected text roles
    // pair with selectedText and tagSelectedText, which use brandPrimary.
    val secondaryText: Color get() = secondaryText850_20
    val secondaryIcon: Color get() = secondaryText850_20
    val labelText: Color get() = secondaryText850_20
    val labelColor: Color get() = secondaryText850_20
    val hintTextColor: Color get() = secondaryText850_20
    val textCaption: Color get() = secondaryText850_20
    val inactiveTextColor: Color get() = secondaryText850_20
    val unselectedText: Color get() = secondaryText850_20
    val unselectedTextColor: Color get() = secondaryText850_20
    val tagUnselectedText: Color get() = secondaryText850_20
    val graySec: Color get() = secondaryText850_20
    val scheduleText: Color get() = secondaryText850_20

    // Tertiary and disabled text
    val textTertiary: Color get() = secondaryText850_50
    val lightText: Color get() = secondaryText850_50

    // Neutral grey controls
    val tertiary: Color get() = dencityColor
    // dencityColor backs these three roles; outline uses the neighbouring dencityAlternativeColor
    // instead.
    val skippedTint: Color get() = dencityColor
    val eventDefault: Color get() = dencityColor

    // Brand colour: actions, links, selection, progress
    val primary: Color get() = brandPrimary
    // All roles in this block return brandPrimary; in the selected-tint block below,
    // selectedIconTint is the only other role that does.
    val selectedTabText: Color get() = brandPrimary
    val accent: Color get() = brandPrimary
    val accentColor: Color get() = brandPrimary
    val textAccent: Color get() = brandPrimary
    val linkColor: Color get() = brandPrimary
    val textLink: Color get() = brandPrimary
    val cta: Color get() = brandPrimary
    val progressColor: Color get() = brandPrimary
    val controlSelected: Color get() = brandPrimary
    val buttonColor: Color get() = brandPrimary
    // buttonColor, buttonBackground and buttonPrimary are one colour; buttonText and buttonContent
    // below put baseWhite on it.
    val buttonBackground: Color get() = brandPrimary
    val buttonPrimary: Color get() = brandPrimary
    val selectedText: Color get() = brandPrimary
    val selectedTextColor: Color get() = brandPrimary
    val tagSelectedText: Color get() = brandPrimary
    val textHighlight: Color get() = brandPrimary
    val bulletColor: Color get() = brandPrimary
    val filled: Color get() = brandPrimary
    // Pairs with highlightCardColor, so a highlighted card shows brand text on the light brand
    // tint.
    val highlightCardTextColor: Color get() = brandPrimary

    // Light brand tint behind selected items
    val selectedBackground: Color get() = supportPrimery104
    // Sits among the tint roles but returns brandPrimary, so a selected icon is the full brand
    // colour on the supportPrimery104 background.
    val selectedIconTint: Color get() = brandPrimary
    val selectBackground: Color get() = supportPrimery104
    val cardSelected: Color get() = supportPrimery104
    val primaryContainer: Color get() = supportPrimery104
    val highlightCardColor: Color get() = supportPrimery104

    // Content on brand, accent and status fills
    val onPrimary: Color get() = baseWhite
    // Content roles on fills all return baseWhite, a token of its own apart from backgroundWhite.
    val onAccent: Color get() = baseWhite
    val onSecondary: Color get() = baseWhite
    val onSuccess: Color get() = baseWhite
    val buttonText: Color get() = baseWhite
    val buttonContent: Color get() = baseWhite
    val textOnStatus: Color get() = baseWhite

    // Errors
    val error: Color get() = supportError104
    // The error roles use supportError104, while canceledStatusBackground draws from the red scale
    // (red100) instead.
    val textError: Color get() = supportError104
    val negative: Color get() = supportError104

    // Success
    val success: Color get() = successTertiary102
    // Success foregrounds use the tertiary success step; the done-status backgrounds further down
    // use the primary step of the same family.
    val positive: Color get() = successTertiary102
    val completedTint: Color get() = successTertiary102
    val checkTint: Color get() = successTertiary102

    // Warnings
    val warning: Color get() = alertTertiary102

    // Information
    val info: Color get() = missingTertiary102

    // Warning text
    val textWarning: Color get() = alertQuartiary102
    // In-progress status text uses the quartiary alert step over statusInProgressBackground's
    // primary step; warning uses the tertiary step.
    val statusInProgressText: Color get() = alertQuartiary102
    val processingStatusContent: Color get() = alertQuartiary102

    // Dimming overlay
    val overlay: Color get() = neutral500primary

    // Ripples
    val ripple: Color get() = neutral200primary
    // Both ripple names return neutral200primary, while overlay dims with neutral500primary.
    val rippleColor: Color get() = neutral200primary

    // Statuses: done
    val successStatusBackground: Color get() = successPrimary102
    // The three done-status names are one token, so any of them gives the same colour.
    val statusCompletedBackground: Color get() = successPrimary102
    val completedStatusBackground: Color get() = successPrimary102

    // Statuses: in progress
    val statusInProgressBackground: Color get() = alertPrimary102
    val processingStatusBackground: Color get() = alertPrimary102

    // Statuses: planned and waiting
    val plannedStatusBackground: Color get() = missingPrimary102
    // Planned status, waiting time and schedule backgrounds share missingPrimary102;
    // waitingTimeText puts missingQuartiary102 on them, and info uses missingTertiary102.
    val waitingTimeBackground: Color get() = missingPrimary102
    val scheduleBackground: Color get() = missingPrimary102

    // Waiting time text
    val waitingTimeText: Color get() = missingQuartiary102

    // Statuses: cancelled
    val canceledStatusBackground: Color get() = red100

    // Event kinds, statuses of visits, tracker scores and body measures
    val eventTelemed: Color get() = blue300
    // Event colours take the 300 step of a scale and their status backgrounds the 100 step of the
    // same scale: blue for telemed, orange for doctor call.
    val eventDoctorCall: Color get() = orange300
    val statusTelemedBackground: Color get() = blue100
    val statusDoctorCallBackground: Color get() = orange100
    val statusInClinicBackground: Color get() = green100
    // Each mood uses one token for both its colour and its heart, so sadColor equals sadHeart and
    // normalColor equals normalHeart; gladColor has no heart role.
    val sadColor: Color get() = red300
    val normalColor: Color get() = yellow300
    val gladColor: Color get() = green300
    val sadHeart: Color get() = red300
    val normalHeart: Color get() = yellow300
    // heightColor shares blue300 with eventTelemed, so the two roles change together if that token
    // changes.
    val heightColor: Color get() = blue300
    val weightColor: Color get() = violet300

    /** Some screens read the palette as `colors()`; it is the palette itself. */
    operator fun invoke(): ColorPalette = this

    // current lives in the companion, so it is read as ColorPalette.current without an instance.
    companion object {
        /** The palette in effect (what AppTheme.colors reads). */
        val current: ColorPalette
            @Composable
            @ReadOnlyComposable
            get() = LocalColors.current
    }
}
