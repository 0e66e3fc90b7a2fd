/*
 * Holds two reusable composable lambdas that draw drawable icons: a close-link icon with no
 * content description, and a copy icon described as "copy" that fills its space and ignores its
 * String argument.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

object OpenMeditationAppComposables {
    val previewContent: @Composable () -> Unit = {
        Image(
            painterResource(DrawableIds.ic_close_link_color_24dp),
            null
        )
    }
    val copyIconContent: @Composable (String) -> Unit = {
        Image(
            painterResource(DrawableIds.ic_copy_light),
            "copy",
            Modifier.fillMaxSize()
        )
    }
}
