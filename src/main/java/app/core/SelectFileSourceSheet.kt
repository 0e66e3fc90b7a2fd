/*
 * Draws the rows of a file-source picker. SourcesItems emits three SourceItem rows for gallery,
 * document and camera, and each row reports its FileSource through one shared callback. Each row
 * is a full-width clickable line with a black-tinted icon and a label.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Clickable is applied before padding, so the padded edges also take taps. Without an onClick the
 * row still ripples but does nothing.
 */
@Composable
fun SourceItem(
    drawableRes: Int,
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // Remembered so the same interaction source survives recomposition and the ripple keeps
    // tracking presses.
    val source = remember { MutableInteractionSource() }
    // The ripple takes its color from the app theme.
    val indication = ripple(color = AppTheme.colors().rippleColor())

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(interactionSource = source, indication = indication) {
                onClick.invoke()
            }
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        // Null contentDescription marks the icon as decorative, since the label beside it names
        // the row. The tint paints it black whatever the drawable's colors.
        Image(
            painter = painterResource(drawableRes),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 12.dp)
                .size(24.dp),
            colorFilter = ColorFilter.tint(Color.Black)
            )

        Text(
            text,
            modifier = Modifier.fillMaxWidth(),
            color = Color.Black,
            style = AppTextStyles.body1
        )
    }
}

/**
 * Emits the rows with no wrapping layout, so the caller's container stacks them in the order
 * gallery, document, camera.
 */
@Composable
internal fun SourcesItems(onSourceSelected: (FileSource) -> Unit = {}) {
    SourceItem(
        drawableRes = DrawableResIds.ic_gallery,
        text = "Выбрать фото из галереи",
        onClick = { onSourceSelected(FileSource.GALLERY) }
    )
    SourceItem(
        drawableRes = DrawableResIds.ic_file,
        text = "Загрузить документ",
        onClick = { onSourceSelected(FileSource.DOCUMENT) }
    )
    SourceItem(
        drawableRes = DrawableResIds.ic_camera,
        text = "Сделать фото",
        onClick = { onSourceSelected(FileSource.CAMERA) }
    )
}
