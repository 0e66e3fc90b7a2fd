/*
 * Private composable lambda with a RowScope receiver that draws the ic_reload_budu_sdk drawable
 * tinted black, with an empty content description.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource

private val IconLambda: @Composable (RowScope.() -> Unit) = {
    Image(
        painter = painterResource(DrawableResIds.ic_reload_budu_sdk),
        contentDescription = "",
        colorFilter = ColorFilter.tint(Color.Black)
    )
}
