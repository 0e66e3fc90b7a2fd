/*
 * Draws two list rows: a configurable row and a smaller one with fixed styling. The configurable
 * row has a leading icon box, a title with an optional subtitle, and an optional trailing action
 * button and sub-icon. The smaller row has an icon, a title, an optional subtitle and an inset
 * divider underneath. Both pass `onClick != null` to `conditional` along with a block that calls
 * `clickableWithRipple(onClick!!)`, so that non-null assertion depends on the block running only
 * when the flag is true. Neither holds state: callers supply every string, resource id, color and
 * callback on each recomposition.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.paddingFromBaseline
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Colors default to `AppTheme` values and `tintColor` defaults to `LocalContentColor`, so each is
 * read where the row is composed. `content` is drawn only when `actionIconRes` is also set.
 */
@Composable
fun IconWith2Row(
    title: String,
    iconRes: Int?,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    contentPadding: PaddingValues = PaddingValues(),
    height: Dp = 64.dp,
    subIconRes: Int? = null,
    actionIconRes: Int? = null,
    onActionClick: () -> Unit = { },
    maxLines: Int = 1,
    titleColor: Color = AppTheme.colors.textPrimary,
    subtitle: String? = null,
    subtitleColor: Color = AppTheme.colors.textSecondary,
    subtitleMaxLines: Int = Int.MAX_VALUE,
    iconSize: Dp = 24.dp,
    boxSize: Dp = 64.dp,
    boxCornerRadius: Dp = 20.dp,
    boxPadding: PaddingValues = PaddingValues(),
    boxColor: Color = AppTheme.colors.surface,
    borderWidth: Dp = 0.dp,
    borderColor: Color = AppTheme.colors.outline,
    borderShape: Shape = RectangleShape,
    iconColorFilter: ColorFilter? = null,
    content: (@Composable RowScope.() -> Unit)? = null,
    tintColor: Color = LocalContentColor.current
) {
    // Modifier order sets the touch area and the size. `clickableWithRipple` comes before
    // `padding`, so the ripple covers `contentPadding`. `height` comes after `padding`, so it
    // sizes only the inner row: `height` 64dp with 8dp top and bottom padding gives an 80dp row.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .conditional(
                    onClick != null,
                ) {
                    clickableWithRipple(onClick!!)
                }.padding(contentPadding)
                .height(height),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // `boxPadding` is applied before `size`, so it adds space outside the `boxSize` square
        // rather than shrinking it. The background uses `boxCornerRadius`, while the border takes
        // its own `borderShape`.
        Box(
            modifier =
                Modifier
                    .padding(boxPadding)
                    .size(boxSize)
                    .background(boxColor, RoundedCornerShape(boxCornerRadius))
                    .border(borderWidth, borderColor, borderShape),
            contentAlignment = Alignment.Center,
        ) {
            // With a null `iconRes` the box is still laid out empty, which keeps the title at the
            // same horizontal offset as rows that have icons.
            if (iconRes != null) {
                Image(
                    painterResource(iconRes),
                    contentDescription = "",
                    modifier = Modifier.size(iconSize),
                    colorFilter = iconColorFilter,
                )
            }
        }

        // `weight(1f)` gives the text column whatever width is left after the icon box, the 48dp
        // action area and the sub-icon. This keeps long titles from pushing the trailing elements
        // off the row.
        Column(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .padding(start = 16.dp)
                    .fillMaxWidth()
                    .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Body1(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                color = titleColor,
                maxLines = maxLines,
                overflow = TextOverflow.Ellipsis,
            )
            // The subtitle adds 4dp above itself. Its `maxLines` defaults to `Int.MAX_VALUE`, so
            // it wraps freely unless the row's fixed height clips it.
            if (subtitle != null) {
                Body2(
                    text = subtitle,
                    modifier = Modifier.padding(top = 4.dp).fillMaxWidth(),
                    color = subtitleColor,
                    maxLines = subtitleMaxLines,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

        // The action area is a fixed 48dp wide and fills the row's height. It exists only when
        // `actionIconRes` is non-null.
        if (actionIconRes != null) {
            Box(
                modifier = Modifier.fillMaxHeight().width(48.dp),
                contentAlignment = Alignment.Center,
            ) {
                IconButton(
                    onClick = onActionClick,
                ) {
                    Icon(
                        painterResource(actionIconRes),
                        contentDescription = "",
                        tint = tintColor,
                    )
                }

                if (content != null) {
                    // `content` is declared on `RowScope`, but it is invoked inside this `Box`, so
                    // `this@Row` supplies the receiver. Its output is stacked in the same box as
                    // the `IconButton` rather than placed beside it.
                    this@Row.content()
                }
            }
        }

        // The sub-icon has no size modifier, so it takes the painter's intrinsic size at the far
        // end of the row.
        if (subIconRes != null) {
            Image(painterResource(subIconRes), contentDescription = "")
        }
    }
}

/**
 * Text styles here are hardcoded rather than passed in. The title is always one line, and the
 * subtitle wraps up to `subtitleMaxLines`.
 */
@Composable
fun SmallIconWith2Row(
    title: String,
    iconRes: Int,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    subtitle: String? = null,
    subtitleMaxLines: Int = Int.MAX_VALUE,
) {
    // The clickable modifier sits on the outer column, so the touch area includes the divider and
    // its 8dp top padding, not just the icon and text.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .conditional(
                    onClick != null,
                ) {
                    clickableWithRipple(onClick!!)
                },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        top = 8.dp,
                        end = 16.dp,
                    ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon box is a fixed 58dp and the image inside keeps its intrinsic size. With the
            // row's 16dp start padding, the icon column ends at 74dp.
            Box(modifier = Modifier.size(58.dp), contentAlignment = Alignment.Center) {
                Image(
                    painterResource(iconRes),
                    contentDescription = "",
                )
            }

            // The extra 10dp top padding is applied in addition to the row's centered vertical
            // alignment.
            Column(
                modifier =
                    Modifier
                        .padding(start = 8.dp, top = 10.dp)
                        .fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    color = AppTheme.colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style =
                        TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight(590),
                            fontFamily = appFontFamily,
                            letterSpacing = TextUnit(-0.04f, TextUnitType.Sp),
                            lineHeight = 22.sp,
                            platformStyle = PlatformTextStyle(includeFontPadding = false),
                            lineBreak = LineBreak.Paragraph,
                        ),
                )
                // The subtitle carries 4dp top and 8dp bottom padding, and it is styled at 12sp
                // with an 18sp `lineHeight`. When the subtitle is null, only the row's 8dp top
                // padding and the divider's 8dp top padding remain below the title.
                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        modifier =
                            Modifier
                                .padding(top = 4.dp, bottom = 8.dp)
                                .paddingFromBaseline(top = 0.dp, bottom = 0.dp)
                                .fillMaxWidth(),
                        color = AppTheme.colors.textSecondary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = subtitleMaxLines,
                        style =
                            TextStyle(
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = appFontFamily,
                                lineHeight = 18.sp,
                                platformStyle = PlatformTextStyle(includeFontPadding = false),
                            ),
                    )
                }
            }
        }

        // The divider is inset 78dp from the start and 16dp from the end. Its color is fixed RGB
        // values rather than an `AppTheme` color, so it stays the same whatever the theme colors
        // are.
        HorizontalDivider(
            modifier =
                Modifier.padding(
                    start = 78.dp,
                    top = 8.dp,
                    end = 16.dp,
                ),
            color = Color(
                red = 240,
                green = 242,
                blue = 243,
            ),
        )
    }
}
