/*
 * Maps each call site's preferred name onto one private helper, StyledText, which forwards text,
 * modifier, colour, alignment, line limit and overflow to Material3 Text together with one
 * AppTextStyles entry or this file's heading4. Many public functions differ only in name and draw
 * the same style. A change to a style in AppTextStyles therefore reaches every alias that uses it,
 * while a change to one wrapper's defaults reaches only that name.
 */
package app.core

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/*
 * The text kit: one composable per text style of AppTextStyles, each a Text with the style and a
 * colour of the palette. The arguments are the same for all: text, modifier, color, textAlign,
 * maxLines, overflow; some screens pass the colour as textColor, which wins when both are given.
 */

/** Section headings: between heading3 (20sp) and subtitle1 (16sp). */
private val heading4 = TextStyle(
    fontFamily = AppTextStyles.fontFamily,
    fontSize = 18.sp,
    fontWeight = FontWeight.Medium,
    lineHeight = 22.sp,
    letterSpacing = 0.sp,
    platformStyle = PlatformTextStyle(includeFontPadding = false)
)

/**
 * This is the single path from the styled variants to Material3 Text. Every public function below
 * ends here except body1AnnotatedText and ListItemText, so adding a Text argument means changing
 * this signature and every caller's argument list together.
 */
@Composable
private fun StyledText(
    text: String,
    modifier: Modifier,
    color: Color,
    style: TextStyle,
    textAlign: TextAlign?,
    maxLines: Int,
    overflow: TextOverflow,
) {
    // The color argument overrides any colour set inside the TextStyle unless it is
    // Color.Unspecified. With the defaults used throughout (maxLines Int.MAX_VALUE and
    // TextOverflow.Clip), a long string wraps onto as many lines as it needs.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = style,
        textAlign = textAlign,
        maxLines = maxLines,
        overflow = overflow,
    )
}

/** Screen title, 30sp. */
@Composable
fun h1Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    textColor: Color = color,
) {
    // textColor is what reaches StyledText, and its default is color. For example, h1Text("Hi",
    // color = red) draws red, while adding textColor = blue draws blue.
    StyledText(text, modifier, textColor, AppTextStyles.heading1, textAlign, maxLines, overflow)
}

/** Large heading, 26sp. */
@Composable
fun h2Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // There is no textColor parameter, so only color sets the colour. A call written with h1Text's
    // textColor argument will not compile against this function.
    StyledText(text, modifier, color, AppTextStyles.heading2, textAlign, maxLines, overflow)
}

/** Heading, 20sp. */
@Composable
fun h3Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // This uses heading3, the same style as titleText, headline6Text, HeadlineText, headlineText,
    // H3Text, JetTitleText and TitleText. Those names differ only in the parameters they accept.
    StyledText(text, modifier, color, AppTextStyles.heading3, textAlign, maxLines, overflow)
}

/** Section heading, 18sp. */
@Composable
fun h4Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // This uses heading4 from this file rather than AppTextStyles. Only headerText shares it, so
    // editing heading4 changes these two and nothing else.
    StyledText(text, modifier, color, heading4, textAlign, maxLines, overflow)
}

/** Dialog and toolbar title, 20sp. */
@Composable
fun titleText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    textColor: Color = color,
) {
    // The style is the same as h3Text's, but this function also accepts textColor, which is the
    // value that reaches StyledText.
    StyledText(text, modifier, textColor, AppTextStyles.heading3, textAlign, maxLines, overflow)
}

/** A dialog's title, 20sp. */
@Composable
fun headline6Text(text: String, modifier: Modifier = Modifier, color: Color = AppTheme.colors.textPrimary) {
    // Alignment is fixed to null, and there is no line limit, with clipping; only text, modifier
    // and color can be set.
    StyledText(text, modifier, color, AppTextStyles.heading3, null, Int.MAX_VALUE, TextOverflow.Clip)
}

/** Medium 16sp, for row and card titles. */
@Composable
fun subtitle1Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    textColor: Color = color,
    /** The text's opacity: 0 keeps its place in the layout but draws nothing. */
    alphaF: Float = 1f,
) {
    // Alpha is appended after the caller's modifier. Anything the caller put first, such as a
    // background or border, is drawn outside the alpha layer and stays opaque, so alphaF = 0.5f
    // fades only the glyphs.
    StyledText(text, modifier.alpha(alphaF), textColor, AppTextStyles.subtitle1, textAlign, maxLines, overflow)
}

/** Medium 14sp. */
@Composable
fun subtitle2Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // This draws AppTextStyles.labelMedium rather than a subtitle entry, so it follows any change
    // made to labelMedium.
    StyledText(text, modifier, color, AppTextStyles.labelMedium, textAlign, maxLines, overflow)
}

/** Body text, 16sp. */
@Composable
fun body1Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    textColor: Color = color,
) {
    // Like captionText and buttonText, this accepts textColor. The other body1 names (BodyText,
    // Body1Text, Body1, bodyText, AppText, text and infoRowText) accept only color.
    StyledText(text, modifier, textColor, AppTextStyles.body1, textAlign, maxLines, overflow)
}

/** Body text, 16sp, with spans. */
@Composable
fun body1AnnotatedText(text: AnnotatedString, modifier: Modifier = Modifier, color: Color = AppTheme.colors.textPrimary) {
    // This calls Text directly rather than StyledText, so it takes Text's own defaults for
    // alignment, line limit and overflow. Spans in the AnnotatedString that set a colour or style
    // win over color and body1 within their ranges.
    Text(text = text, modifier = modifier, color = color, style = AppTextStyles.body1)
}

/** Smaller body text, 14sp. */
@Composable
fun body2Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // This draws the same style, with the same defaults, as Body2Text and Body2.
    StyledText(text, modifier, color, AppTextStyles.body2, textAlign, maxLines, overflow)
}

/** Captions, times and labels, 12sp. */
@Composable
fun captionText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textSecondary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    textColor: Color = color,
) {
    // The default colour is textSecondary. CaptionText, LabelText and JetLabelText share the
    // caption style and that default but have no textColor.
    StyledText(text, modifier, textColor, AppTextStyles.caption, textAlign, maxLines, overflow)
}

/** Button labels, medium 14sp. */
@Composable
fun buttonText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.primary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    textColor: Color = color,
) {
    // The default colour is AppTheme.colors.primary, as for ButtonText. Nothing here handles
    // clicks, so the caller's modifier has to supply any.
    StyledText(text, modifier, textColor, AppTextStyles.buttonText, textAlign, maxLines, overflow)
}

/** Plain text in the body style. */
@Composable
fun AppText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // This is the same body1 and textPrimary call as BodyText, Body1Text, Body1, bodyText, text
    // and infoRowText, so choosing among them changes nothing on screen.
    StyledText(text, modifier, color, AppTextStyles.body1, textAlign, maxLines, overflow)
}

/** Body text, 16sp (as body1Text). */
@Composable
fun BodyText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // Apart from its name, this matches AppText one for one in parameters, defaults and style.
    StyledText(text, modifier, color, AppTextStyles.body1, textAlign, maxLines, overflow)
}

/** Body text, 16sp (as body1Text). */
@Composable
fun Body1Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // Every argument is forwarded unchanged with body1, so a body1Text call can switch to this
    // name as long as it passes no textColor.
    StyledText(text, modifier, color, AppTextStyles.body1, textAlign, maxLines, overflow)
}

/** Smaller body text, 14sp (as body2Text). */
@Composable
fun Body2Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // This draws body2 with a textPrimary default, the same as body2Text and Body2.
    StyledText(text, modifier, color, AppTextStyles.body2, textAlign, maxLines, overflow)
}

/** Captions, 12sp (as captionText). */
@Composable
fun CaptionText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textSecondary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // Unlike captionText, there is no textColor, so only color sets the colour; the default is
    // still textSecondary.
    StyledText(text, modifier, color, AppTextStyles.caption, textAlign, maxLines, overflow)
}

/** Headline, 20sp. */
@Composable
fun HeadlineText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // This draws heading3 with a textPrimary default; the lowercase headlineText makes the
    // identical call.
    StyledText(text, modifier, color, AppTextStyles.heading3, textAlign, maxLines, overflow)
}

/** Plain text in the body style (as AppText). */
@Composable
fun text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // The parameter named text is the string passed on. The call itself is the same body1 call as
    // AppText's.
    StyledText(text, modifier, color, AppTextStyles.body1, textAlign, maxLines, overflow)
}

/** Body text, 16sp (as body1Text). */
@Composable
fun Body1(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // The parameters and defaults are the same as Body1Text's, and both end in the identical body1
    // call.
    StyledText(text, modifier, color, AppTextStyles.body1, textAlign, maxLines, overflow)
}

/** Smaller body text, 14sp (as body2Text). */
@Composable
fun Body2(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // The style and default colour are the same as those of Body2Text and body2Text.
    StyledText(text, modifier, color, AppTextStyles.body2, textAlign, maxLines, overflow)
}

/** Section headers of lists and details, 18sp (as h4Text). */
@Composable
fun headerText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // This shares the private heading4 with h4Text: medium weight, 18sp on a 22sp line height,
    // with font padding turned off.
    StyledText(text, modifier, color, heading4, textAlign, maxLines, overflow)
}

/** A line of an information block, in the body style (as body1Text). */
@Composable
fun infoRowText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // Spacing between rows and any icons come from the caller; this function only draws one body1
    // string.
    StyledText(text, modifier, color, AppTextStyles.body1, textAlign, maxLines, overflow)
}

/** Headline, 20sp (as HeadlineText). */
@Composable
fun headlineText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // This is the lowercase twin of HeadlineText: both draw heading3 and take the same six
    // parameters.
    StyledText(text, modifier, color, AppTextStyles.heading3, textAlign, maxLines, overflow)
}

/** Heading, 20sp (as h3Text). */
@Composable
fun H3Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
) {
    // There is no maxLines or overflow parameter, so an H3Text heading always wraps freely and is
    // never shortened.
    StyledText(text, modifier, color, AppTextStyles.heading3, textAlign, Int.MAX_VALUE, TextOverflow.Clip)
}

/** Button labels, medium 14sp (as buttonText). */
@Composable
fun ButtonText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.primary,
) {
    // Alignment is fixed to null, there is no line limit, and overflow is clipped; only text,
    // modifier and color can be set.
    StyledText(text, modifier, color, AppTextStyles.buttonText, null, Int.MAX_VALUE, TextOverflow.Clip)
}

/** Large heading, 26sp (as h2Text). */
@Composable
fun H2Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // The parameters, defaults and heading2 style are all the same as h2Text's.
    StyledText(text, modifier, color, AppTextStyles.heading2, textAlign, maxLines, overflow)
}

/** Screen title, 20sp (as titleText): the phone entry also labels its 56dp button with it. */
@Composable
fun JetTitleText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // This draws heading3 with a textPrimary default, the same call as TitleText.
    StyledText(text, modifier, color, AppTextStyles.heading3, textAlign, maxLines, overflow)
}

/** Dialog and block title, 20sp (as titleText). */
@Composable
fun TitleText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // This is the same heading3 call as JetTitleText and titleText, but without titleText's
    // textColor.
    StyledText(text, modifier, color, AppTextStyles.heading3, textAlign, maxLines, overflow)
}

/** Body text, 16sp (as body1Text). */
@Composable
fun bodyText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // Every argument is forwarded to body1 unchanged; unlike body1Text, there is no textColor.
    StyledText(text, modifier, color, AppTextStyles.body1, textAlign, maxLines, overflow)
}

/** Labels and chips, 12sp (as captionText). */
@Composable
fun LabelText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textSecondary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // This draws caption with a textSecondary default, the same call as CaptionText and
    // JetLabelText.
    StyledText(text, modifier, color, AppTextStyles.caption, textAlign, maxLines, overflow)
}

/** Screen subtitle under a [JetTitleText], 16sp (as subtitle1Text). */
@Composable
fun JetSubtitleText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textSecondary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // This draws subtitle1 like subtitle1Text, but its default colour is textSecondary and it has
    // no alphaF or textColor.
    StyledText(text, modifier, color, AppTextStyles.subtitle1, textAlign, maxLines, overflow)
}

/** A label over a control, 12sp (as [LabelText]). */
@Composable
fun JetLabelText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textSecondary,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // The caption style and textSecondary default are the same as those of LabelText and
    // CaptionText.
    StyledText(text, modifier, color, AppTextStyles.caption, textAlign, maxLines, overflow)
}

/** One line of a bulleted list ([ItemText]), its bullet [indent] in from the start. */
@Composable
fun ListItemText(
    text: String,
    modifier: Modifier = Modifier,
    indent: Dp = 0.dp,
) {
    // The padding is appended after the caller's modifier, so it sits inside any background or
    // border the caller set. start means the right edge in right-to-left layouts, and indent =
    // 0.dp adds no space.
    ItemText(text, modifier.padding(start = indent))
}
