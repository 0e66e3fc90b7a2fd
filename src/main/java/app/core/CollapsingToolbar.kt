/*
 * Lays out a toolbar whose title, central content and additional content slide and fade between an
 * expanded state and a collapsed state as a collapse fraction goes from 0 to 1. CollapsingToolbar
 * reads the fraction from the nested scroll state, animates the shadow, and wraps each slot in a
 * child tagged with a layoutId. ToolbarMeasurePolicy finds those children by id, measures them,
 * and interpolates their positions with lerp. During measurement it also writes the collapsible
 * height back into the nested scroll state as minOffset, so the scroll range follows the measured
 * content.
 */
package app.core

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt

/**
 * Height of the top bar: the background box, the vertical centring band for the icon and actions,
 * and the layout's minimum height.
 */
val toolbarHeight = 56.dp
val horizontalPadding = 16.dp
val spacing = 4.dp
/**
 * Gap under the expanded title; it counts toward the collapsible height and the central content's
 * start offset.
 */
val smallSpacing = 10.dp
val titleFontSize = 24.sp

/**
 * Default collapseDistance, which is used as the shadow elevation rather than as a scroll
 * distance.
 */
val collapseOffset = 4.dp

@Composable
fun CollapsingToolbar(
    modifier: Modifier = Modifier,
    navigationIcon: (@Composable () -> Unit)? = ComposableDefaults.defaultNavigationIcon(),
    onNavigationClick: (() -> Unit)? = null,
    actions: (@Composable RowScope.() -> Unit)? = null,
    centralContent: (@Composable () -> Unit)? = null,
    additionalContent: (@Composable () -> Unit)? = null,
    title: String? = null,
    nestedScrollState: NestedScrollState? = null,
    collapseDistance: Dp = collapseOffset,
    isExpandedTitleVisible: Boolean = true,
    isPinned: Boolean = false,
    containerColor: Color = AppTheme.colors.surface
) {
    // With no nested scroll state the fraction is 1f, so everything is laid out fully collapsed
    // and minOffset is never written.
    val collapseFraction = nestedScrollState?.state?.fraction ?: 1f
    val elevation by animateDpAsState(
        when {
            // Elevation is only raised with a scroll state present: without central content once
            // fully collapsed and velocity is not positive, or with central content while still
            // partly expanded and velocity is below -1.
            nestedScrollState != null &&
                    ((nestedScrollState.state.velocity <= 0 && collapseFraction == 1f && centralContent == null) ||
                    (nestedScrollState.state.velocity < -1 && collapseFraction != 1f && centralContent != null)) -> collapseDistance
            else -> 0.dp
        }, label = "dp"
    )

    Surface(
        modifier = modifier,
        color = AppTheme.colors.surface,
        shadowElevation = elevation
    ) {
        // collapseFraction is a key, so every fraction change builds a new policy and triggers a
        // remeasure with the new positions.
        val measurePolicy = remember(isExpandedTitleVisible, collapseFraction, isPinned, nestedScrollState) {
            ToolbarMeasurePolicy(isExpandedTitleVisible, collapseFraction, isPinned, nestedScrollState)
        }

        Layout(
            content = {
                Box(
                    modifier = Modifier
                        .layoutId("backgroundId")
                        .background(containerColor)
                        .fillMaxWidth()
                        .height(toolbarHeight)
                )
                centralContent?.let {
                    // Central content is emitted before the background box, so the later-placed
                    // background draws over it as it slides up under the bar.
                    Box(Modifier.wrapContentSize().layoutId("centralContent")) {
                        it()
                    }
                }
                title?.let {
                    // When isExpandedTitleVisible is false an empty string is passed instead of
                    // dropping the node, so the measure policy still finds both titles and takes
                    // its collapsing branch.
                    h1Text(
                        if (isExpandedTitleVisible) it else "",
                        Modifier.layoutId("expandedTitle").wrapContentHeight(Alignment.Top)
                    )
                    titleText(
                        it,
                        Modifier.layoutId("collapsedTitle").wrapContentHeight(Alignment.Top),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                navigationIcon?.let {
                    // The button always receives a click handler; with no onNavigationClick it
                    // does nothing.
                    ToolbarIconButton(
                        onClick = { onNavigationClick?.invoke() },
                        modifier = Modifier
                            .layoutId("navigationIcon")
                            .testTag("ToolbarTags::BACK_BUTTON"),
                    ) {
                        it()
                    }
                }
                actions?.let {
                    Row(
                        modifier = Modifier.wrapContentSize().layoutId("actions"),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        it()
                    }
                }
                additionalContent?.let {
                    Box(Modifier.fillMaxWidth().layoutId("additionalContent")) {
                        it()
                    }
                }
            },
            modifier = Modifier.heightIn(min = toolbarHeight),
            measurePolicy = measurePolicy
        )
    }
}

class ToolbarMeasurePolicy(
    private val hasExpandedTitle: Boolean,
    private val collapseFraction: Float,
    private val isPinned: Boolean,
    private val nestedScrollState: NestedScrollState?
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val horizontalPaddingPx = horizontalPadding.toPx()
        val smallSpacingOffsetPx = smallSpacing.toPx()
        val toolbarHeightPx = toolbarHeight.toPx()
        val spacingPx = spacing.toPx()

        // Only the first child with a given id is used, and each child is measured at most once
        // per pass; minWidth is relaxed so icon and actions take their natural width.
        val navigationIcon = measurables.firstOrNull { it.layoutId == "navigationIcon" }
            ?.measure(constraints.copy(minWidth = 0))
        val actions = measurables.firstOrNull { it.layoutId == "actions" }
            ?.measure(constraints.copy(minWidth = 0))
        // The expanded title may use the full width minus padding on both sides.
        val expandedTitle = measurables.firstOrNull { it.layoutId == "expandedTitle" }
            ?.measure(
                constraints.copy(
                    minWidth = 0,
                    maxWidth = (constraints.maxWidth - 2 * horizontalPaddingPx).roundToInt(),
                    minHeight = 0,
                )
            )
        // Additional content gets the incoming constraints unchanged.
        val additionalContent = measurables.firstOrNull { it.layoutId == "additionalContent" }
            ?.measure(constraints)



        // Reserved width left of the collapsed title, e.g. with 32px padding, 8px spacing and a
        // 96px icon: 96 + 32 + 8 = 136.
        val navigationIconStart = navigationIcon?.let {
           it.width + horizontalPaddingPx + spacingPx
        } ?: horizontalPaddingPx

        // Reserved width right of the collapsed title, e.g. 100px actions with 32px padding: 100 +
        // 64 = 164, so at 1080px wide the collapsed title gets 1080 − 136 − 164 = 780.
        val actionsStart = actions?.let {
            it.width + 2 * horizontalPaddingPx
        } ?: horizontalPaddingPx

        val collapsedTitleMaxWidth = constraints.maxWidth - navigationIconStart - actionsStart

        val collapsedTitle = measurables.firstOrNull { it.layoutId == "collapsedTitle" }
            ?.measure(
                constraints.copy(
                    minWidth = 0,
                    maxWidth = collapsedTitleMaxWidth.roundToInt(),
                    minHeight = 0,
                )
            )
        val centralContent = measurables.firstOrNull { it.layoutId == "centralContent" }
            ?.measure(constraints.copy(minWidth = 0, maxWidth = constraints.maxWidth, minHeight = 0))
        val background = measurables.firstOrNull { it.layoutId == "backgroundId" }
            ?.measure(constraints.copy(minWidth = 0, maxWidth = constraints.maxWidth, minHeight = 0))


        val navigationIconYPosition =
            ((toolbarHeightPx - (navigationIcon?.height ?: 0)) / 2f).roundToInt()
        val actionsXPosition =
            (constraints.maxWidth - (actions?.width ?: 0) - horizontalPaddingPx).roundToInt()
        val actionsYPosition =
            ((toolbarHeightPx - (actions?.height ?: 0)) / 2f).roundToInt()
        // Collapsed position of the central content: its bottom aligned with the bottom of the
        // bar.
        val centralContentHeightPosition = toolbarHeightPx - (centralContent?.height?.toFloat() ?: 0f)

        val expandedTitleHeight =  if(hasExpandedTitle) (expandedTitle?.height ?: 0) + smallSpacingOffsetPx else 0f
        // At fraction 0 the central content sits below the bar and the expanded title; at 1 it
        // reaches its collapsed position.
        val centralContentYPosition = lerp(toolbarHeightPx + expandedTitleHeight, centralContentHeightPosition, collapseFraction)

        var titleXPosition = 0f.toInt()
        var titleYPosition = 0f.toInt()


        var additionalContentYPosition = toolbarHeightPx

        // Without both titles the scroll range is fixed at -1 and titles stay at (0, 0) with
        // additional content right under the bar.
        if (expandedTitle == null || collapsedTitle == null) {
            nestedScrollState?.state?.minOffset = -1f
        } else {
            // A pinned toolbar keeps the title in the bar, so the expanded title's height is left
            // out of the collapsible range.
            val expandedTitleHeightPx = if(isPinned) 0 else expandedTitle.height
            val nestedScrollHeight = expandedTitleHeightPx + smallSpacingOffsetPx + (centralContent?.height ?: 0)

            // The state learns how far it may scroll from the heights just measured, e.g. 120 + 20
            // + 0 gives -140.
            nestedScrollState?.state?.minOffset = -nestedScrollHeight
            val additionalContentYPositionStart = toolbarHeight.toPx() + nestedScrollHeight
            // The collapsed title is centred by the title font size, not by its measured height
            val titleFontSizePx = titleFontSize.toPx().roundToInt()
            // With a 112px bar and 48px font size: 112 / 2 − 48 / 2 = 32. The font-size half uses
            // integer division.
            val collapsedTitleYPositionEnd = toolbarHeightPx / 2f - titleFontSizePx / 2
            additionalContentYPosition =
                lerp(additionalContentYPositionStart, toolbarHeightPx, collapseFraction)
            // Unpinned, the title moves from the left padding to the collapsed start, e.g. at
            // fraction 0.5 from 32 to 136 gives 84.
            titleXPosition = if(isPinned) navigationIconStart.toInt() else lerp(horizontalPaddingPx, navigationIconStart, collapseFraction).roundToInt()
            titleYPosition = if (isPinned) collapsedTitleYPositionEnd.roundToInt() else lerp(
                toolbarHeightPx,
                collapsedTitleYPositionEnd,
                collapseFraction
            ).roundToInt()
        }

        // Total height shrinks with the fraction, because the additional content's top moves from
        // below the collapsible area up to the bar's bottom.
        val height = additionalContentYPosition.roundToInt() + (additionalContent?.height ?: 0)

        return layout(constraints.maxWidth, height) {
            centralContent?.let {
                it.placeRelative(0, centralContentYPosition.roundToInt())
            }
            background?.let {
                it.placeRelative(0, 0)
            }
            navigationIcon?.let {
                // The icon is inset by spacing, not by horizontal padding, and centred vertically
                // in the bar.
                it.placeRelative(
                    spacingPx.roundToInt(),
                    navigationIconYPosition
                )
            }
            actions?.let {
                it.placeRelative(
                    actionsXPosition,
                    actionsYPosition
                )
            }
            // When the widths match, including when neither title exists, only the expanded title
            // is placed, fully opaque. Otherwise both titles share a position and cross-fade.
            if (expandedTitle?.width == collapsedTitle?.width) {
                expandedTitle?.let {
                    it.placeRelative(titleXPosition, titleYPosition)
                }
            } else {
                expandedTitle?.let {
                    it.placeRelativeWithLayer(titleXPosition, titleYPosition) {
                        alpha = 1 - collapseFraction
                    }
                }
                collapsedTitle?.let {
                    it.placeRelativeWithLayer(titleXPosition, titleYPosition) {
                        // A pinned collapsed title stays fully visible whatever the fraction.
                        alpha = if(isPinned) 1f else collapseFraction
                    }
                }
            }
            additionalContent?.let {
                it.placeRelative(0, additionalContentYPosition.roundToInt())
            }
        }
    }
}

// Linear interpolation from start to stop by fraction
private fun lerp(start: Float, stop: Float, fraction: Float): Float {
    // Fractions outside 0..1 extrapolate; e.g. lerp(112, 32, 0.25) = 112 + 0.25 × (−80) = 92.
    return start + fraction * (stop - start)
}
