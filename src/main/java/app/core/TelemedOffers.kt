/*
 * Shows consultation offers as a horizontally scrolling row of fixed-size, clickable cards.
 * TelemedOffers hands each offer to ConsultationOfferItem and passes along one click callback,
 * which receives the tapped offer. Each card uses a ConstraintLayout whose title, subtitle and
 * icon refs are created together. They are wired through the three constraint helpers: the title
 * and subtitle end at the icon's start, and the subtitle hangs from the title's bottom.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

@Composable
fun TelemedOffers(
    offers: List<ConsultationOffer>,
    modifier: Modifier = Modifier,
    onOfferClick: (ConsultationOffer) -> Unit = {},
) {
    // contentPadding insets the first and last cards by 16dp while letting cards scroll through
    // that space, and spacedBy puts 16dp between neighbours.
    LazyRow(
        contentPadding = PaddingValues(
            horizontal = 16.dp,
            vertical = 10.dp,
        ),
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // No key is supplied, so items are tracked by their position in the list.
        items(items = offers) { offer ->
            ConsultationOfferItem(offer, onOfferClick)
        }
    }
}

@Composable
fun ConsultationOfferItem(
    offer: ConsultationOffer,
    onOfferClick: (ConsultationOffer) -> Unit,
) {
    // banner may be null, and every use below has a fallback: empty text, a null image model and
    // surfaceColor for the card.
    val banner = offer.banner

    // The 266x136dp size is the same for every card, so the text must fit this box; the title is
    // capped at two lines with an ellipsis.
    Card(
        onClick = { onOfferClick(offer) },
        modifier = Modifier
            .width(266.dp)
            .height(136.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = banner?.color?.let {
                // parseColor throws IllegalArgumentException on a string it cannot parse; a null
                // banner or color, or an unparseable string, falls back to surfaceColor.
                runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull()
            } ?: AppTheme.colors.surfaceColor,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        // Bottom padding is 24dp against 16dp on the other sides, and the constraints below are
        // measured inside this padded area.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 16.dp,
                    end = 16.dp,
                    bottom = 24.dp,
                ),
        ) {
            // Refs exist before any child is composed, so the title can link to icon even though
            // AvatarImage comes later.
            val (title, subtitle, icon) = createRefs()
            h4Text(
                text = banner?.title.orEmpty(),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                color = AppTheme.colors.textColor,
                modifier = Modifier.constrainAs(title, OfferTitleConstraints(icon)::constrainTitle),
            )

            body2Text(
                text = banner?.subtitle.orEmpty(),
                color = AppTheme.colors.textColor,
                modifier = Modifier.constrainAs(subtitle, OfferSubtitleConstraints(title, icon)::constrainSubtitle),
            )

            // A fixed 84dp square pinned top-end, so the title and subtitle both end at its left
            // edge.
            AvatarImage(
                model = banner?.icon,
                contentDescription = null,
                modifier = Modifier
                    .size(84.dp)
                    .constrainAs(icon, OfferIconConstraints::constrainIconEdges),
            )
        }
    }
}
