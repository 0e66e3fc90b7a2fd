/*
 * Draws one MediaItem from the list as a fixed 240×128 dp card with 12 dp rounded corners and no
 * elevation. The item's fields pick its container and text colors, and clicks go to the item's
 * onClick. The card's inside is drawn by MediaCardContent using the width, height and flags given
 * at construction.
 */
package app.core

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class UsefulItemCard(
    private val list: List<MediaItem>,
    private val contentWidth: Float,
    private val contentHeight: Float,
    private val contentFlags: Int
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within list, or this lookup throws IndexOutOfBoundsException.
        val item = list[index]
        val colors = AppThemeColors.current()
        // The first matching branch wins, so isLastCardMeditation overrides any backgroundColor;
        // items with neither get a transparent container.
        val containerColor = when {
            item.isLastCardMeditation -> colors.highlightCardColor
            item.backgroundColor.isNotEmpty() -> item.backgroundColor.parseColor()
            item.imageUrl.isNotEmpty() -> Color.Transparent
            else -> Color.Transparent
        }
        val contentColor = if (item.isLastCardMeditation) colors.highlightCardTextColor else colors.cardTextColor
        Card(
            onClick = item.onClick,
            modifier = Modifier.size(240.dp, 128.dp),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(
                containerColor = containerColor
            ),
            elevation = CardDefaults.cardElevation(0.dp)
        ) {
            with(MediaCardContent(item, contentColor, contentWidth, contentHeight, contentFlags)) { content() }
        }
    }
}
