/*
 * Composable that draws the ic_close_link_color drawable as an image described as "Close".
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

object CloseIconContent {
    @Composable
    fun drawCloseIcon() {
        Image(
            painterResource(DrawableIds3.ic_close_link_color),
            "Close"
        )
    }
}
