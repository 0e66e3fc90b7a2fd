package app.core

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/** The cards-and-orders list's first load. */
@Composable
internal fun CardAndOrdersLoading() = heartLoaderBox()

/** A row saying that a page failed to load, with a retry. */
@Composable
internal fun ErrorItem(onRetry: () -> Unit) = ErrorFooter(modifier = Modifier.padding(16.dp), onClick = onRetry)

/** A small label with an icon on a [color] background, such as an order's "paid". */
@Composable
internal fun StatusBadge(@DrawableRes iconRes: Int, text: String, color: Color, colorFilter: ColorFilter) {
    Row(
        modifier = Modifier
            .background(color, shape = RoundedCornerShape(8.dp))
            .padding(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(painterResource(iconRes), contentDescription = null, modifier = Modifier.size(14.dp), colorFilter = colorFilter)
        ButtonText(text = text, color = AppTheme.colors.onSuccess, modifier = Modifier.padding(horizontal = 4.dp))
    }
}

/** A click without the ripple. */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}
