package app.core

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/** A size given in dp as the same size in sp, for text that must not grow with the font scale. */
@Composable
fun dpToSp(dp: Dp): TextUnit = with(LocalDensity.current) { dp.toSp() }

/**
 * A ring [size] wide whose arc of [progress] degrees, from the top, is drawn [height] thick over
 * the track; the icon at [iconUrl] sits inside.
 */
@Composable
fun CircularProgressBar(progress: Float, size: Dp, height: Dp, iconUrl: String) {
    val trackColor = AppTheme.colors.borderColor
    val progressColor = AppTheme.colors.progressColor
    Box(Modifier.size(size), contentAlignment = Alignment.Center) {
        Canvas(Modifier.size(size).padding(height / 2)) {
            val stroke = Stroke(width = height.toPx(), cap = StrokeCap.Round)
            drawArc(trackColor, startAngle = 0f, sweepAngle = 360f, useCenter = false, style = stroke)
            drawArc(progressColor, startAngle = -90f, sweepAngle = progress, useCenter = false, style = stroke)
        }
        if (iconUrl.isNotEmpty()) AvatarImage(model = iconUrl, modifier = Modifier.size(size / 2))
    }
}
