/*
 * Draws a circular progress ring with an icon on top, both styled from the data that
 * getHappyHeartStatusData returns for the given mode. The ring fills the box and the icon sits at
 * its top-left corner, inset by the padding.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun HeartStatusView(
    mode: IndexKey,
    modifier: Modifier = Modifier,
    strokeWidth: Dp? = null,
    padding: Dp? = null
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Progress is passed as a lambda, so it is read when the indicator draws. A null
        // strokeWidth falls back to 6.dp.
        CircularProgressIndicator(
            progress = { mode.progressOf() },
            modifier = Modifier.fillMaxSize(),
            color = getHappyHeartStatusData(mode).color,
            strokeWidth = strokeWidth ?: 6.dp,
            trackColor = AppTheme.colors.progressColor,
            strokeCap = StrokeCap.Round
        )
        // A null padding falls back to 16.dp around the icon.
        Image(
            painter = painterResource(id = getHappyHeartStatusData(mode).iconRes),
            contentDescription = "image",
            modifier = Modifier.padding(padding ?: 16.dp)
        )
    }
}

/**
 * A Sized key maps its value onto the 0–1 scale, e.g. 75 gives 0.75.
 */
private fun IndexKey.progressOf() = if (this is IndexKey.Sized) {
    (value.toDouble() / 100).toFloat()
} else {
    // Any other key shows an empty ring.
    0f
}
