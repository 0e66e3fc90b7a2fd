/*
 * Draws a pie of equal mood slices, each filled with its item's background colour, with the item's
 * icon partway out along the slice's middle and a white circle over the centre. CircleViewCompose
 * turns each item's icon resource into a square bitmap and passes the bitmaps and items, in the
 * same order, to CircleViewComposeContent. Drawing and tap handling share one angle scheme from
 * itemAngle, with slice 0 centred at the top and the rest following clockwise. A tap on a
 * different slice moves the outline to it and reports that item.
 */
package app.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.center
import androidx.compose.ui.unit.dp
import com.core.team.moodtracker.impl.ui.circleview.CircleViewItem
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun CircleViewCompose(
    viewModel: BaseMoodViewModel,
    itemSelectedListener: ((CircleViewItem) -> Unit)
) {
    val context = LocalContext.current

    val moodsState =
        viewModel.state.collectAsState()

    val circleBitmaps: MutableList<Bitmap> = arrayListOf()
    // The same pixel value is used for both sides, so every icon becomes a square of that size.
    val padding = UiUtils.dpToPx(34F, context)
    circleBitmaps.addAll(moodsState.value
        .map {
            BitmapFactory.decodeResource(context.resources, it.iconRes)
        }
        .map { Bitmap.createScaledBitmap(it, padding, padding, true) })

    CircleViewComposeContent(
        circleBitmaps, moodsState.value,
        itemSelectedListener = itemSelectedListener
    )
}

@Composable
fun CircleViewComposeContent(
    icons: MutableList<Bitmap>,
    items: List<CircleViewItem>,
    itemSelectedListener: ((CircleViewItem) -> Unit)
) {
    val selectedStrokeColor = colorResource(id = R.color.selected_stroke_color)

    val context = LocalContext.current
    val circleWidth = LocalConfiguration.current.screenWidthDp.dp
    val circleHeight = LocalConfiguration.current.screenHeightDp.dp
    var previousSelectionIndex by remember { mutableStateOf(0) }

    val sumOfAngles = 360f
    val itemCount = items.size
    val degrees = sumOfAngles / itemCount
    // Compose angles run clockwise from 3 o'clock, so -90 centres slice 0 at 12 o'clock.
    val initialOffsetDegrees = -90
    val strokeWidth = 0.30F

    var sizeState = remember { mutableStateOf(DpSize.Zero) }
    val density = LocalDensity.current

    Row(
        modifier = Modifier
            .width(circleWidth)
            .height(circleHeight)
            .padding(25.dp)
            .onSizeChanged { sizeState.updateSize(density, it) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Canvas(
            modifier =
            Modifier
                .width(circleWidth)
                .height(circleWidth)
                .pointerInput(items) {
                    // Adding 180 to the angle of the tap-to-centre vector gives the tap's angle
                    // from the centre, clockwise from 3 o'clock as drawArc uses; adding 90 and
                    // half a slice then makes slice 0 start at zero. With four items, a tap
                    // straight above the centre gives 270, then (270 + 90 + 45) / 90 = 4.5, so
                    // index 4 % 4 = 0; a tap to the right gives 135 / 90 = 1.5, so index 1.
                    detectTapGestures(
                        onTap = { tapOffset ->
                            val dx = size.center.x - tapOffset.x
                            val dy = size.center.y - tapOffset.y

                            // Turn the tap position into an angle and then into the index of the slice under it.
                            val tapRadians = (180 + atan2(dy, dx) * 180 / Math.PI) % 360
                            val tapAngle = if (tapRadians < 0) tapRadians + 360.0 else tapRadians
                            val adjustedAngle = (tapAngle - initialOffsetDegrees + degrees.halfSpan()) / degrees
                            val tapIndex = adjustedAngle.toInt() % items.size

                            if (tapIndex != previousSelectionIndex) {
                                // Reached only on a change of slice; since the selection starts at
                                // 0, a first tap on slice 0 neither vibrates nor notifies.
                                UiUtils.vibrate(context)
                                previousSelectionIndex = tapIndex
                                itemSelectedListener.invoke(items[tapIndex])
                            }
                        }
                    )
                },
        ) {
            val wSize = size.width
            val hSize = size.height
            val svgOffset = Offset(wSize / 2f, hSize / 2f)
            repeat(items.size) { index ->
                val startAngle = itemAngle(degrees, index, initialOffsetDegrees)
                // Arc bounds default to the whole canvas; starting 2 degrees late and sweeping 2
                // less leaves a gap before each slice.
                drawArc(
                    color = Color(
                        ResourceUtils.getColor(context, items[index].backgroundRes)
                    ),
                    startAngle = startAngle + 2,
                    sweepAngle = degrees - 2,
                    useCenter = true,
                    style = Fill
                )
                // Icons centre on the slice's middle angle at 1.3 × side / 4 from the centre: on a
                // 400px square canvas that is 130px out, between the 60px centre circle and the
                // 200px rim. Half the bitmap size is then subtracted to get the top-left corner.
                val iconOffsetX = (wSize.half() +
                        (hSize + hSize * strokeWidth).half() / 2f * cos(Math.toRadians((startAngle + degrees.half()).toDouble())))
                    .minus(icons[index].width.halfInt())

                val iconOffsetY = (hSize.half() +
                        (wSize + wSize * strokeWidth).half() / 2f * sin(Math.toRadians((startAngle + degrees.half()).toDouble()))).minus(
                        icons[index].height.halfInt()
                    )

                drawImage(icons[index].asImageBitmap(), Offset(iconOffsetX.toFloat(), iconOffsetY.toFloat()))

                val stroke = Stroke(width = 4.dp.toPx())

                // Starts one degree later than its slice, so the outline is shifted 1 degree
                // clockwise.
                val selectedStartAngle = itemAngle(
                    degrees,
                    previousSelectionIndex,
                    initialOffsetDegrees + 1
                )

                // useCenter also strokes both radii, so the whole wedge is outlined.
                drawArc(
                    color = selectedStrokeColor,
                    startAngle = selectedStartAngle,
                    sweepAngle = degrees,
                    useCenter = true,
                    style = stroke
                )
            }

            // Drawn last so it covers the slice tips; its radius is 0.15 of the width.
            drawCircle(Color.White, radius = wSize * strokeWidth / 2f, center = svgOffset)
        }
    }
}

fun Float.half(): Float = this / 2

fun MutableState<DpSize>.updateSize(
    density: Density,
    it: IntSize
) {
    value = DpSize(width = density.run { it.width.toDp() }, height = density.run { it.height.toDp() })
}

fun Float.halfSpan(): Float = half()

fun Int.halfInt(): Int = this / 2

/**
 * Backs off half a slice from the offset so that slice 0 is centred on it, then steps one slice
 * per index: with 90-degree slices and offset -90, index 0 starts at -135 and index 1 at -45.
 */
fun itemAngle(
    angleIncrementDegrees: Float,
    index: Int,
    initialOffsetDegrees: Int
) = (angleIncrementDegrees.half().let { initialOffsetDegrees - it } + angleIncrementDegrees * index)
