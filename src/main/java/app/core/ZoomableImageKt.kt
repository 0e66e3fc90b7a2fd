/*
 * Shows an image that can be zoomed, panned and optionally rotated with touch gestures, and
 * switched between minimum and maximum zoom by a double tap. The composable keeps zoom, rotation
 * and two offsets in remembered state. The click handler and the pointer gesture loop both write
 * that state, and the image's graphics layer reads it when drawing. While the image is zoomed,
 * gesture events call scrollStep on an optional outer scrollable state through the remembered
 * coroutine scope.
 */
package app.core

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateRotation
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

/**
 * The modifier parameter is applied to the image inside the Box, not to the Box. Rotation is drawn
 * only when both rotationEnabled and zoomEnabled are true.
 */
@Composable
fun ZoomableAsyncImage(
    model: Any?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    shape: Shape = RectangleShape,
    minZoom: Float = 1f,
    maxZoom: Float = 3f,
    scale: ContentScale = ContentScale.Fit,
    rotationEnabled: Boolean = false,
    zoomEnabled: Boolean = true,
    scrollState: ScrollableState? = null
) {
    val scope = rememberCoroutineScope()
    // Starts at minZoom, and the gesture loop keeps it within minZoom to maxZoom.
    var zoom by remember { mutableFloatStateOf(minZoom) }
    var rotation by remember { mutableFloatStateOf(0f) }
    var panX by remember { mutableFloatStateOf(0f) }
    // Holds the vertical offset, which the graphics layer applies as translationY.
    var zoomX by remember { mutableFloatStateOf(0f) }
    // Starts at zero, so the first click can never pass the 250 ms check and only records its
    // time.
    var lastTapTimeStamp by remember { mutableLongStateOf(0L) }

    // The screen size in pixels sets the clamp bounds for both offsets.
    val configuration = LocalConfiguration.current
    val screenWidth = with(LocalDensity.current) {
        configuration.screenWidthDp.dp.roundToPx()
    }
    val screenHeight = with(LocalDensity.current) {
        configuration.screenHeightDp.dp.roundToPx()
    }

    Box(
        modifier = Modifier
            .clip(shape)
            .background(AppTheme.colors.background)
            .combinedClickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    // Two clicks within 250 ms count as a double tap
                    if (lastTapTimeStamp + 250 > System.currentTimeMillis()) {
                        // When already zoomed, the double tap resets zoom, offsets and rotation
                        // together. Otherwise it jumps straight to maxZoom.
                        if (zoom > minZoom) {
                            zoom = minZoom
                            panX = 0f
                            zoomX = 0f
                            rotation = 0f
                        } else {
                            zoom = maxZoom
                        }
                    }
                    lastTapTimeStamp = System.currentTimeMillis()
                }
            )
            .pointerInput(Unit) {
                // The key is Unit, so this block is not restarted on recomposition and keeps the
                // zoomEnabled value it first read.
                if (zoomEnabled) {
                    forEachGesture {
                        awaitPointerEventScope {
                            // Each pass waits for a first press, then handles events until no
                            // pointer is still pressed.
                            awaitFirstDown()
                            do {
                                val event = awaitPointerEvent()
                                zoom *= event.calculateZoom()
                                // The gesture factor multiplies the zoom and is then clamped. For
                                // example, zoom 2 with a factor of 1.8 gives 3.6, which becomes 3
                                // with the default maxZoom.
                                zoom = min(maxZoom, max(minZoom, zoom))
                                if (zoom > minZoom) {
                                    // Holds the outer scroll lock with PreventUserInput priority
                                    // in a new coroutine until that coroutine is cancelled.
                                    scrollState?.let { scrollState ->
                                        scope.launch {
                                            scrollStep(
                                                state = scrollState,
                                                stop = false
                                            )
                                        }
                                    }
                                    // Pan and rotation build up only while zoomed, so an image at
                                    // minimum zoom cannot be moved.
                                    val pan = event.calculatePan()
                                    panX += pan.x
                                    zoomX += pan.y
                                    rotation += event.calculateRotation()
                                    // A second mutation on the same state with equal priority
                                    // cancels the held one, and this call then returns at once.
                                    scrollState?.let { scrollState ->
                                        scope.launch {
                                            scrollStep(state = scrollState, stop = true)
                                        }
                                    }
                                } else {
                                    // Dropping back to minimum zoom clears the offsets and
                                    // rotation, so the next zoom starts from the center.
                                    zoom = minZoom
                                    panX = 0f
                                    zoomX = 0f
                                    rotation = 0f
                                }
                                when {
                                    // Integer division sets the bound. For a 1081 px wide screen,
                                    // panX stays between -540 and 540.
                                    panX >= (screenWidth / 2) -> {
                                        panX = (screenWidth / 2).toFloat()
                                    }

                                    panX <= -(screenWidth / 2) -> {
                                        panX = -(screenWidth / 2).toFloat()
                                    }
                                }
                                when {
                                    // The vertical offset is bounded in the same way by half the
                                    // screen height.
                                    zoomX >= (screenHeight / 2) -> {
                                        zoomX = (screenHeight / 2).toFloat()
                                    }

                                    zoomX <= -(screenHeight / 2) -> {
                                        zoomX = -(screenHeight / 2).toFloat()
                                    }
                                }
                            } while (event.changes.any { it.pressed })

                        }
                    }
                }
            }
    ) {
        AvatarImage(
            model = model,
            contentDescription = null,
            modifier = modifier
                .align(alignment)
                .graphicsLayer {
                    // With zoom disabled, no transform is set and the image draws unscaled.
                    if (zoomEnabled) {
                        scaleX = zoom
                        scaleY = zoom
                        if (rotationEnabled) rotationZ = rotation
                        translationX = panX
                        translationY = zoomX
                    }
                },
            contentScale = scale
        )
    }
}

// Holds the scroll lock of the given state until cancelled, or releases it at once when stop is set
suspend fun scrollStep(state: ScrollableState, stop: Boolean) = state.scroll(MutatePriority.PreventUserInput) {
    // When stop is set, the lock is taken and released at once. Otherwise it is held until
    // cancelled.
    when {
        stop -> return@scroll
        else -> awaitCancellation()
    }
}
