/*
 * Draws a header that floats over a scrolling list and collapses as the list scrolls. A large
 * greeting and a caption sit below a notification button, then shrink and slide up into a 56dp
 * toolbar row. MainUiCollapsingToolbarLayout reads the LazyListState it hands to MainContent and
 * turns the first item's scroll offset into a progress value that runs from 1 to 0. That value
 * sets the title's font size, line limit and translation, and the caption's alpha and translation.
 * MainContent opens the list with a spacer and an invisible copy of the caption, so the list items
 * begin below the overlaid header.
 */
package app.core

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import kotlin.math.abs

/**
 * Height of the collapsed toolbar row; the notification button is a square of this size, and the
 * title ends up on this row when collapsed.
 */
val ToolbarHeight = 56.dp

val InitialTitleOffset = ToolbarHeight

/**
 * ExpandedHeight minus ToolbarHeight is 84dp, which equals the 56dp initial title height plus the
 * 28dp used for startTitleOffsetPx, so the collapse spans the first 84dp of scroll.
 */
val ExpandedHeight = 140.dp

/**
 * Items passed through content are appended after the header item, while isRefreshing and
 * pullRefreshState only drive the indicator drawn last.
 */
@Composable
fun MainUiCollapsingToolbarLayout(
    name: String,
    advice: String,
    modifier: Modifier = Modifier,
    isRefreshing: Boolean = false,
    pullRefreshState: PullToRefreshState = rememberPullToRefreshState(),
    onClickNotification: () -> Unit = {},
    hasNotification: Boolean = false,
    content: LazyListScope.() -> Unit = {},
) {
    val density = LocalDensity.current
    val toolbarHeightPx = with(density) { ToolbarHeight.toPx() }
    val expandedHeightPx = with(density) { ExpandedHeight.toPx() }
    // Distance the title lags behind the list while collapsing: it moves up 28dp less than the
    // scroll, scaled by the remaining progress.
    val endTitleOffsetPx = with(density) { 28.dp.toPx() }

    // Written by the greeting box's onSizeChanged and fed to the list spacer, so list content
    // starts below the title however many lines the title takes.
    val initialTitleHeight = remember { mutableStateOf(InitialTitleOffset) }
    // Computed once inside remember from the initial 56dp, so it stays at 84dp in pixels even
    // after initialTitleHeight changes; it is both the scroll distance of the collapse and the
    // offset where the header then holds.
    val startTitleOffsetPx =
        remember {
            mutableFloatStateOf(with(density) { (initialTitleHeight.value + 28.dp).toPx() })
        }
    // Compute how much the title should move and shrink.
    val listState = rememberLazyListState()

    // Scroll offset of the first item, or expandedHeightPx once the first item is no longer first.
    val scrollOffset by remember {
        derivedStateOf {
            // Once index 0 scrolls away, the value is pinned to expandedHeightPx, which sends the
            // checks below to the held positions and gives progress 0.
            if (listState.firstVisibleItemIndex == 0)
                listState.firstVisibleItemScrollOffset.toFloat() else expandedHeightPx
        }
    }

    // Scroll left before the collapse ends, in pixels; at density 1, offset 0 gives 140 - (0 + 56)
    // = 84, offset 84 gives 0, and further scroll makes it negative.
    val scrollOffsetActual = expandedHeightPx - (scrollOffset + toolbarHeightPx)
    val scrollOffsetPercentage = -100f * scrollOffsetActual / startTitleOffsetPx.floatValue
    // Progress runs from 1 expanded to 0 collapsed; at density 1 with offset 42, the percentage is
    // -100 * 42 / 84 = -50, giving 0.5, and a positive percentage (scrolled past the end) is
    // clamped to 0.
    val scrollPercentage = abs(if (scrollOffsetPercentage > 0) 0f else scrollOffsetPercentage) / 100

    // Shared by the header box and the list's first item, so both animate their size changes over
    // the same 300ms.
    val spec = tween<IntSize>(durationMillis = 300, easing = LinearOutSlowInEasing)

    // Children of this Box draw in declaration order, so the toolbar background covers the list,
    // and the header and refresh indicator cover both.
    Box(modifier) {
        /** main content */
        MainContent(
            state = listState,
            spacerHeight = initialTitleHeight.value + ToolbarHeight,
            caption = advice,
            animationSpec = spec,
            content = content,
        )

        // toolbar bg
        Box(
            modifier = Modifier.fillMaxWidth().height(ToolbarHeight).background(AppThemeColors.current.background)
        )

        Box(modifier = Modifier.fillMaxWidth().animateContentSize(spec)) {
            ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                // The greeting sits below the button and ends before it, and the caption hangs
                // below the greeting and spans to the parent's end.
                val (button, greetingText, caption) = createRefs()
                IconButton(
                    onClick = onClickNotification,
                    modifier =
                        Modifier.constrainAs(button) {
                                top.linkTo(parent.top)
                                end.linkTo(parent.end)
                            }
                            .size(ToolbarHeight),
                ) {
                    Box(modifier = Modifier.size(24.dp)) {
                        Image(
                            painter = painterResource(CollapseIcons.ic_notification_shop),
                            contentDescription = null,
                            modifier = Modifier.align(Alignment.Center),
                        )
                        // Badge dot: a 9dp accent circle ringed in the background color at the
                        // icon's top-end corner, shown only when hasNotification is true.
                        if (hasNotification)
                            Spacer(
                                modifier =
                                    Modifier.align(Alignment.TopEnd)
                                    .padding(2.dp)
                                    .border(
                                        BorderStroke(1.dp, AppThemeColors.current.background),
                                        CircleShape,
                                    )
                                    .size(9.dp)
                                    .background(AppThemeColors.current.accent, CircleShape),
                            )
                    }
                }
                // The 56dp minimum matches the starting value of initialTitleHeight, which this
                // box's onSizeChanged later overwrites with its measured height.
                Box(
                    modifier =
                        Modifier.defaultMinSize(minHeight = 56.dp)
                            .constrainAs(greetingText) {
                                start.linkTo(parent.start, margin = 16.dp)
                                top.linkTo(button.bottom)
                                end.linkTo(button.start, margin = 16.dp)
                                width = Dimension.fillToConstraints
                            }
                            .graphicsLayer {
                                // Follow the list until the toolbar is reached, then hold at the start offset
                                if (expandedHeightPx - scrollOffset > toolbarHeightPx)
                                    // At density 1 with offset 42, progress is 0.5, so
                                    // translationY = -(42 - 28 * 0.5) = -28; near offset 84 it
                                    // approaches -56, lifting the title from below the button onto
                                    // the toolbar row, and the else branch holds -(84 - 28) = -56
                                    // once progress is 0.
                                    translationY = -(scrollOffset - endTitleOffsetPx * (1 - scrollPercentage))
                                else
                                    translationY =
                                        -(startTitleOffsetPx.floatValue - endTitleOffsetPx * (1 - scrollPercentage))
                            }
                            .onSizeChanged { initialTitleHeight.value = with(density) { it.height.toDp() } }
                            .background(AppThemeColors.current.background),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // Font shrinks from 30sp expanded to 20sp collapsed; two lines are allowed
                    // until progress is exactly 0, after which one line with an ellipsis is shown.
                    Text(
                        text = name,
                        color = AppThemeColors.current.textPrimary,
                        fontSize = (30 - 10 * (1 - scrollPercentage)).sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AppTypography.fontFamily,
                        letterSpacing = 0.sp,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = if (scrollPercentage == 0f) 1 else 2,
                    )
                }

                // The caption moves one-for-one with the list, holds at -startTitleOffsetPx once
                // collapsed, and fades out because its alpha equals the progress.
                subtitle1Text(
                    text = advice,
                    modifier =
                        Modifier.constrainAs(caption) {
                                start.linkTo(greetingText.start)
                                top.linkTo(greetingText.bottom, margin = 10.dp)
                                end.linkTo(parent.end, margin = 16.dp)
                                bottom.linkTo(parent.bottom, margin = 8.dp)
                                width = Dimension.fillToConstraints
                            }
                            .graphicsLayer {
                                // Follow the list until the toolbar is reached, then hold at the start offset
                                if (expandedHeightPx - scrollOffset > toolbarHeightPx)
                                    translationY = -scrollOffset
                                else translationY = -startTitleOffsetPx.floatValue
                            },
                    color = AppThemeColors.current.textSecondary,
                    alphaF = scrollPercentage,
                )
            }
        }

        // Declared last so the refresh indicator draws over the header.
        PullToRefreshIndicator(pullRefreshState = pullRefreshState, isRefreshing = isRefreshing)
    }
}

/**
 * Builds the list the header floats over: a first item that reserves the header's space, followed
 * by the caller's items.
 */
@Composable
private fun MainContent(
    state: LazyListState,
    spacerHeight: Dp,
    caption: String,
    animationSpec: FiniteAnimationSpec<IntSize>,
    content: LazyListScope.() -> Unit,
) = LazyColumn(
    modifier = Modifier.testTag("ToolbarTags::CONTENT_ROOT").fillMaxWidth(),
    state = state,
    contentPadding = PaddingValues(bottom = 68.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
) {
    // Spacer height is the measured title height plus the button row above it, so the reserved
    // space matches the overlaid button and greeting.
    item {
        Column(
            modifier = Modifier.fillMaxWidth().animateContentSize(animationSpec),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            /** spacer */
            Spacer(Modifier.height(spacerHeight))

            /** caption */
            if (caption.isNotEmpty()) {
                // Invisible copy of the caption with the overlay caption's margins (16dp sides,
                // 10dp top, 8dp bottom), so the list reserves the space the floating caption
                // covers; it is omitted when the caption is empty.
                subtitle1Text(
                    text = caption,
                    modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 8.dp),
                    alphaF = 0f,
                )
            }
        }
    }
    // Caller items follow the header item; only the header item's scroll offset drives the
    // collapse, so once it leaves the screen the header stays fully collapsed.
    content()
}
