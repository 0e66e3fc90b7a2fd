/*
 * Holds a shared, reassignable composable that draws the close icon tinted with the theme's icon
 * colour, with no content description, so it is treated as decorative.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource

internal object DrugListScreenSingletons {
    var closeIconLambda: @Composable () -> Unit = {
        Image(
            painter = painterResource(
                id = DrawableIds3.ic_close_link_color_24dp
            ),
            colorFilter = ColorFilter.tint(AppTheme.colors.iconTint),
            contentDescription = null
        )
    }
}
