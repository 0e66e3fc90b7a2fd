/*
 * Small Compose helpers for the pill course screens: text in three kit styles, a blank spacer and
 * a tinted check icon. Each text helper defaults its colour to the theme's primary text colour,
 * read when it composes, so callers pass a colour only to override it.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp

/** The course screens' texts in the kit's styles. */
object Txt {
    /**
     * h4 is drawn with AppTextStyles.heading3.
     */
    @Composable
    fun h4(text: String, modifier: Modifier = Modifier, color: Color = AppTheme.colors.primaryText) =
        Text(text = text, modifier = modifier, style = AppTextStyles.heading3, color = color)

    @Composable
    fun body1(value: String, modifier: Modifier = Modifier, color: Color = AppTheme.colors.primaryText) =
        Text(text = value, modifier = modifier, style = AppTextStyles.body1, color = color)

    @Composable
    fun body2(value: String, modifier: Modifier = Modifier, color: Color = AppTheme.colors.primaryText) =
        Text(text = value, modifier = modifier, style = AppTextStyles.body2, color = color)
}

/** A gap [iconSize] high across [weight] of the width. */
@Composable
fun VerticalGap(iconSize: Dp, weight: Float = 1f) {
    // fillMaxWidth takes a fraction, so a weight of 0.5f spans half the available width. The
    // height equals iconSize, for example 24dp to match a 24dp icon.
    Spacer(Modifier.fillMaxWidth(weight).height(iconSize))
}

/** A check mark [iconSize] square in [tint]. */
@Composable
fun CheckIcon(iconSize: Dp, tint: Color) {
    // With a null contentDescription, accessibility services skip the icon.
    Image(
        painter = painterResource(DrawableIds.ic_check),
        contentDescription = null,
        modifier = Modifier.size(iconSize),
        colorFilter = ColorFilter.tint(tint),
    )
}
