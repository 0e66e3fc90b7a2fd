/*
 * Draws a main screen event as a tappable card and picks the icon for its kind. EventItem splits
 * the event into title, subtitle and kind, and maps the kind through iconRes to a drawable. It
 * lays these out in a row that ends with an arrow, and the card and the arrow carry separate click
 * handlers.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/** The icon of an event's kind. */
internal fun EventIcon.iconRes(): Int = when (this) {
    EventIcon.TELEMED -> R.drawable.ic_consultation_avatar
    EventIcon.DOCTORCALL -> R.drawable.ic_call_home_34dp
    EventIcon.DRUGSCOURSE -> R.drawable.ic_clock
    // Authorization and activation share one icon; any kind not listed here falls to the analysis
    // icon.
    EventIcon.AUTHORIZATION, EventIcon.ACTIVATION -> R.drawable.ic_policy_auth
    else -> R.drawable.ic_analysis
}

/**
 * A main screen event as a card: its kind's icon, title and subtitle. A tap on the card calls
 * [onEventClick]; a tap on the arrow opens the event itself through [onDateClick]. A null event
 * draws nothing.
 */
@Composable
fun EventItem(
    event: Event?,
    onDateClick: (Event) -> Unit,
    onEventClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Returning early emits nothing, so a null event leaves no empty card or padding.
    if (event == null) return
    // Relies on the event's component1 to component3 giving title, subtitle and kind, in that
    // order.
    val (title, subtitle, type) = event
    Card(
        modifier = modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .clickable { onEventClick() },
        shape = RoundedCornerShape(size = 12.dp),
        colors = CardDefaults.cardColors(containerColor = AppTheme.colors.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
    ) {
        Row(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Image(painterResource(type.iconRes()), contentDescription = null, modifier = Modifier.size(34.dp))
            // weight(1f) gives the text the width left between the two images, so a long title
            // wraps, up to two lines, instead of pushing the arrow out.
            Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
                subtitle1Text(text = title, maxLines = 2)
                body2Text(text = subtitle, color = AppTheme.colors.textSecondary)
            }
            // The arrow has its own clickable, so a tap on it reaches onDateClick with the event
            // rather than the card's onEventClick.
            Image(
                painterResource(R.drawable.ic_arrow_right),
                contentDescription = null,
                modifier = Modifier.clickable { onDateClick(event) },
            )
        }
    }
}
