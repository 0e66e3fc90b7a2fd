package app.core

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import java.time.format.TextStyle
import java.util.Locale

/** The mood history strip's day: its weekday over its number in a circle, which [circle] styles. */
@Composable
private fun DayItem(day: HistoryDay, locale: Locale, color: Color, modifier: Modifier, circle: Modifier) {
    Column(modifier = modifier.fillMaxWidth().padding(vertical = 8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        captionText(text = day.date.dayOfWeek.getDisplayName(TextStyle.SHORT, locale), color = color)
        Box(modifier = circle.padding(top = 4.dp).size(36.dp), contentAlignment = Alignment.Center) {
            h4Text(text = day.date.dayOfMonth.toString(), color = color)
        }
    }
}

/** A day that can't be picked (a day still to come): greyed, in a dashed circle, not clickable. */
@Composable
fun showDisabledDayItem(day: HistoryDay, locale: Locale) =
    DayItem(day, locale, AppTheme.colors.textSecondary, Modifier, DisabledDayBorder.applyDisabledBorder(Modifier))

/** A day of the strip that a tap picks. */
@Composable
fun renderUnselectedDayItem(locale: Locale, day: HistoryDay, onDayClicked: (HistoryDay) -> Unit, modifier: Modifier) =
    DayItem(day, locale, AppTheme.colors.textPrimary, modifier.clickable { onDayClicked(day) }, Modifier)

/** A dashed circle of stroke [size] around the element, its dashes and gaps [gap] long. */
fun Modifier.applyDashedBorder(size: Dp, color: Color, gap: Dp): Modifier = drawBehind {
    val stroke = size.toPx()
    val dash = gap.toPx() / 2
    drawCircle(
        color = color,
        radius = (this.size.minDimension - stroke) / 2,
        center = Offset(this.size.width / 2, this.size.height / 2),
        style = Stroke(width = stroke, pathEffect = PathEffect.dashPathEffect(floatArrayOf(dash, dash))),
    )
}

/** The strip's state flag as its collector reads it. */
fun readInt(state: MutableIntState): Int = state.intValue
