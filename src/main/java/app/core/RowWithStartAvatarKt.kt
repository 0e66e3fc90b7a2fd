/*
 * Draws a fixed-height list row with a square, rounded avatar on the left and a title and subtitle
 * stacked to its right. When a URL is given, Coil loads the avatar and shows the local drawable
 * while it loads or if it fails. With no URL, the drawable is drawn directly. All colors come from
 * AppTheme.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

@Composable
fun RowWithStartAvatar(
    iconRes: Int,
    modifier: Modifier = Modifier,
    title: String = "",
    subtitle: String = "",
    avatarUrl: String = ""
) {
    // The caller's modifier is applied first. Background comes after padding, so the row color
    // fills only the area inside the 16 dp side insets.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(88.dp)
            .padding(horizontal = 16.dp)
            .background(AppTheme.colors.rowBackground),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both branches share this modifier, so remote and local avatars get the same 64 dp size,
        // 12 dp rounded clip and backdrop color.
        val avatarModifier = Modifier
            .size(64.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(AppTheme.colors.avatarBackground)

        // The default empty string skips building a request and goes straight to the local
        // drawable.
        if (avatarUrl.isNotEmpty()) {
            val imageUrl = coil.request.ImageRequest.Builder(
                LocalContext.current
            ).data(avatarUrl).build()

            // Crop fills the 64 dp square and cuts off whatever falls outside it when the image's
            // aspect ratio differs.
            AsyncImage(
                model = imageUrl,
                contentDescription = "avatar",
                modifier = avatarModifier,
                placeholder = painterResource(iconRes),
                fallback = painterResource(iconRes),
                error = painterResource(iconRes),
                contentScale = ContentScale.Crop
            )
        } else {
            Image(
                painter = painterResource(iconRes),
                contentDescription = "avatar",
                modifier = avatarModifier
            )
        }


        // weight(1f) gives the text all the width left after the avatar and the 16 dp gap, so long
        // text is cut short instead of widening the row.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The title may take two lines and the subtitle one; text beyond that ends in an
            // ellipsis inside the fixed 88 dp height.
            body1Text(
                text = title,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            body2Text(
                text = subtitle,
                modifier = Modifier.padding(top = 4.dp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
