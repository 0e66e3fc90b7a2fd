/*
 * Renders one lazy-list cell for a drug dose measure: an icon tinted inside a rounded 54dp box,
 * above a caption with the measure's name. Each instance holds the whole measures list, the click
 * callback and the current selection. It is invoked once per item with that item's index. A click
 * only reports the measure through onMeasureClick. Because selectedMeasure is fixed at
 * construction, the highlight moves only when a new instance is built with another selection.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.core.team.pills.api.model.DrugDoseMeasure

class DrugDoseItemContent(
    private val measures: List<DrugDoseMeasure>,
    private val onMeasureClick: (DrugDoseMeasure) -> Unit,
    private val selectedMeasure: DrugDoseMeasure,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must lie within measures, otherwise the list access throws
        // IndexOutOfBoundsException.
        val measure = measures[index]
        val modifier = Modifier
            .padding(top = 16.dp)
            .width(80.dp)
        // Remembered so the same interaction source survives recomposition; passing a null
        // indication below means the click draws no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Column(
            modifier = modifier.clickable(interactionSource, null, onClick = { onMeasureClick(measure) }),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Selection is by reference identity, so only the exact instance passed as
            // selectedMeasure is highlighted, not an equal copy.
            val isSelected = selectedMeasure === measure
            val backgroundColor =
                if (isSelected) {
                    AppTheme.colors.selectedBackground
                } else {
                    AppTheme.colors.defaultBackground
                }
            // Unselected icons take the default text colour, so they match their unselected
            // caption.
            val iconTint =
                if (isSelected) {
                    ColorFilter.tint(
                        AppTheme.colors
                            .selectedIconTint
                    )
                } else {
                    ColorFilter.tint(
                        AppTheme.colors
                            .defaultTextColor
                    )
                }
            Box(
                Modifier
                    .size(54.dp)
                    .background(backgroundColor, RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painterResource(
                        dependenceOnMeasureIcon(
                            measure
                        )
                    ),
                    "",
                    Modifier.size(24.dp),
                    colorFilter = iconTint,
                )
            }
            // The caption colour follows the same selection flag as the box and icon.
            val text = measureName(measure)
            captionText(
                text,
                Modifier.padding(top = 4.dp),
                if (isSelected) {
                    AppTheme.colors.selectedTextColor
                } else {
                    AppTheme.colors.defaultTextColor
                },
                textAlign = TextAlign.Center,
            )
        }
    }
}
