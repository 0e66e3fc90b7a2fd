/*
 * Renders one tappable square card for a lazy list, showing a question's title above a small icon
 * tile. The caller builds it with the full item list and a click callback, then calls it with a
 * position. It reads that item's visited flag and background string to choose colours, elevation
 * and whether the tile is tinted.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Holds the whole list, so the same instance can be called for every position. Clicks pass the
 * tapped item back to onItemClick.
 */
class AnswerItemContent(
    val items: List<PopularQuestion>,
    val onItemClick: (PopularQuestion) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The scope argument is not used. The index must be in range of items, or the list access
        // throws.
        val item = items[index]
        // A visited item gets cardSelected with 0dp elevation and looks flat. Any other item gets
        // cardDefault with 6dp and looks raised.
        Card(
            onClick = { onItemClick(item) },
            modifier = Modifier.size(128.dp),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(
                containerColor = (if (item.visited) AppTheme.colors.cardSelected else AppTheme.colors.cardDefault)
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = if (item.visited) 0.dp else 6.dp), // elevation разный в зависимости от состояния
        ) {
            // SpaceBetween keeps the 60dp title at the top of the 128dp card and pushes the icon
            // tile to the bottom, inside the 16dp padding.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
            ) {
                // The fixed height gives every card's title the same space. Longer text is cut off
                // with an ellipsis.
                captionText(
                    text = item.title,
                    modifier = Modifier
                        .height(60.dp),
                    color = AppTheme.colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                )
                // The 32dp tile is clipped to 8dp rounded corners. An empty background string is
                // passed to conditional as false, together with the block that parses it into a
                // colour.
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .conditional(item.background.isNotEmpty()) {
                            background(item.background.parseColor())
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // The 4dp padding leaves a 24dp image area inside the tile. The same ic_cu
                    // drawable is used for the placeholder, error and fallback cases.
                    AvatarImage(
                        modifier = Modifier.padding(4.dp),
                        model = item.iconUrl,
                        contentDescription = "",
                        placeholder = painterResource(DrawableIds.ic_cu),
                        error = painterResource(DrawableIds.ic_cu),
                        fallback = painterResource(DrawableIds.ic_cu)
                    )
                }
            }
        }
    }
}
