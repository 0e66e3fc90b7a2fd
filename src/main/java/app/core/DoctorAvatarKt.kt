/*
 * Shows a doctor's avatar, loaded from a URL, clipped to a circle and cropped to fill.
 */
package app.core

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil.request.ImageRequest

@Composable
internal fun DoctorAvatar(url: String) {
    val modifier = Modifier.clip(CircleShape)
    // The request is built from the current Compose context with the URL as its only data.
    val request = ImageRequest.Builder(LocalContext.current).data(url).build()
    // The same dark avatar drawable serves as placeholder, fallback and error image, so loading,
    // missing and failed images all look alike; the content description is empty.
    AvatarImage(
        model = request,
        contentDescription = "",
        modifier = modifier,
        placeholder = painterResource(id = DrawableIds3.ic_consultation_avatar_dark),
        fallback = painterResource(id = DrawableIds3.ic_consultation_avatar_dark),
        error = painterResource(id = DrawableIds3.ic_consultation_avatar_dark),
        contentScale = ContentScale.Crop,
    )
}
