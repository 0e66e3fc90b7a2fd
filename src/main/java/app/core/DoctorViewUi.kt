/*
 * Renders a doctor row in Compose: a rounded, cropped avatar loaded from a URL, a title, a
 * subtitle of up to two lines and an optional small icon at the end. The avatar request is built
 * from the current Android context. One placeholder drawable is passed as the placeholder, error
 * and fallback painter, so a missing or failed image still shows the default avatar.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.request.ImageRequest

object DoctorViewUi {

    /**
     * Row with the avatar, a title and subtitle, and an optional trailing icon.
     */
    @Composable
    fun DoctorView(
        url: String?,
        size: Dp,
        cornerRadius: Dp,
        title: String,
        titleColor: Color,
        subtitle: String,
        subtitleColor: Color,
        modifier: Modifier = Modifier,
        iconRes: Int? = null
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = modifier.fillMaxWidth()
        ) {
            // Reads LocalContext, so this must run inside composition; a null url is passed to the
            // request unchanged.
            val request = ImageRequest.Builder(LocalContext.current)
                .data(url)
                .build()
            // The caller sets the size and corner radius; Crop fills the clipped box without
            // stretching the image.
            AvatarImage(
                model = request,
                contentDescription = "",
                modifier = Modifier
                    .size(size)
                    .clip(RoundedCornerShape(cornerRadius)),
                placeholder = painterResource(id = R.drawable.ic_doctor_avatar_placeholder_44dp),
                error = painterResource(id = R.drawable.ic_doctor_avatar_placeholder_44dp),
                contentScale = ContentScale.Crop,
                fallback = painterResource(id = R.drawable.ic_doctor_avatar_placeholder_44dp)
            )
            // weight(1f) gives the text column the width left after the avatar and any icon, so
            // long text wraps instead of pushing the icon off the row.
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                // No maxLines is passed for the title, while the subtitle is limited to two lines.
                body1Text(text = title, color = titleColor)
                body2Text(
                    text = subtitle,
                    color = subtitleColor,
                    maxLines = 2,
                    modifier = Modifier.fillMaxWidth()
                )
            }
            // The 16dp icon is added only when iconRes is not null; without it, the weighted
            // column extends to the row's end.
            if (iconRes != null) {
                Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp)
                )
            }
        }
    }
}
