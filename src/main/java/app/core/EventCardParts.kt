package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The small parts of the medical card's event card ([EventView]). */
object IconComposables {

    /**
     * The event kind's chip: a small icon (none for a null [imageResId]) and [title], on a rounded
     * [backgroundColor].
     */
    @Composable
    fun IconWithTitle(
        imageResId: Int?,
        title: String,
        modifier: Modifier = Modifier,
        backgroundColor: Color = Color.Transparent,
        colorFilter: ColorFilter? = null,
        textColor: Color = AppTheme.colors.textPrimary,
    ) {
        Row(
            modifier = modifier
                .clip(RoundedCornerShape(12.dp))
                .background(backgroundColor)
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (imageResId != null) {
                Image(
                    painter = painterResource(imageResId),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp),
                    colorFilter = colorFilter
                )
            }
            captionText(text = title, color = textColor)
        }
    }
}

/**
 * [IconWith2Row] as the event card calls it: [topText] over [bottomStyle] (no second line when
 * null), the icon in an [iconSize] box, [minHeight] tall; drawn by the first commit's IconWith2Row
 * (whose text column keeps its own gap after the icon, so [textPadding] goes unused).
 */
@Composable
fun IconWith2Row(
    topText: String,
    imageResId: Int?,
    modifier: Modifier = Modifier,
    minHeight: Dp,
    iconSize: Dp,
    textPadding: Dp,
    topStyle: Color,
    bottomStyle: String?,
    bottomStyleColor: Color,
    bottomMaxLines: Int,
    colorFilter: ColorFilter?,
    padding: PaddingValues,
) = IconWith2Row(
    title = topText,
    iconRes = imageResId,
    modifier = modifier,
    contentPadding = padding,
    height = minHeight,
    titleColor = topStyle,
    subtitle = bottomStyle,
    subtitleColor = bottomStyleColor,
    subtitleMaxLines = bottomMaxLines,
    iconSize = iconSize,
    boxSize = iconSize,
    boxColor = Color.Transparent,
    iconColorFilter = colorFilter,
)
