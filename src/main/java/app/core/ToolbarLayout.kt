/*
 * Draws a lazy list under an overlaid top bar, with a pull-to-refresh indicator above both. When a
 * title is given, it starts large below the bar row, then shrinks and slides up into that row as
 * the list scrolls. The list's scroll position feeds one derived offset, which drives both the
 * title's upward translation and its font size. Child order in the outer Box sets drawing order:
 * list, then a 56dp background strip, then the bar, then the refresh indicator. When
 * uiState.isNeedToScrollUp turns true, the list animates back to the top and then onScrolledToTop
 * is called.
 */
package app.core

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import kotlinx.coroutines.launch
import kotlin.math.abs

@Composable
fun ToolbarLayout(
    uiState: ToolbarUiState,
    pullRefreshState: PullToRefreshState,
    modifier: Modifier = Modifier,
    @StringRes titleRes: Int? = null,
    onScrolledToTop: () -> Unit = {},
    onBackClick: () -> Unit = {},
    content: LazyListScope.() -> Unit
) {
    with(LocalDensity.current) {
        val topBarMinHeightPx = 56.dp.toPx()
        // With a title, an extra 56dp row sits below the 56dp bar row; the spacer item and the
        // overlay box both use this height.
        val baseHeight = if (titleRes != null) 112.dp else 56.dp
        val listState = rememberLazyListState()
        val topBarHeightPx = baseHeight.toPx()
        // While the leading spacer is still the first visible item, the offset is how far it has
        // scrolled out of view; once it is gone, the offset is the full bar height. So the value
        // runs from 0 to topBarHeightPx, and readers recompose only when it changes.
        val topBarOffset by remember {
            derivedStateOf {
                listState.firstVisibleItemIndex.takeIf { it == 0 }
                    ?.let { listState.firstVisibleItemScrollOffset.toFloat() }
                    ?: topBarHeightPx
            }
        }
        // Example with a title (112dp high, 56dp minimum): at offset 0, progress is (56 + 0 - 112)
        // * 100 / 56 = -100, so animProgress is 1 and the font is 30sp. At offset 56dp, progress
        // is 0, animProgress is 0 and the font is 20sp. Larger offsets give positive progress,
        // which the next line clamps to 0.
        val progress = (topBarMinHeightPx + topBarOffset - topBarHeightPx) * 100 / topBarMinHeightPx
        val animProgress = abs(if (progress > 0f) 0f else progress) / 100
        val scope = rememberCoroutineScope()
        // The effect reruns whenever the flag changes and acts only on true. The scroll is
        // launched in the composition-bound scope, not the effect's own coroutine, so a later flag
        // change does not cancel it.
        LaunchedEffect(uiState.isNeedToScrollUp) {
            if (uiState.isNeedToScrollUp) {
                scope.launch {
                    listState.animateScrollToItem(0)
                    onScrolledToTop()
                }
            }
        }
        Box(modifier = modifier) {
            LazyColumn(
                modifier = Modifier
                    .testTag("ToolbarTags::CONTENT_ROOT")
                    .fillMaxWidth(),
                state = listState,
                contentPadding = PaddingValues(bottom = 68.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Keeps the first real item below the overlaid bar; its scroll offset is what
                // drives topBarOffset.
                item {
                    Spacer(modifier = Modifier.height(baseHeight))
                }
                content.invoke(this)
            }
            // Drawn after the list, so it hides list content passing under the 56dp bar row.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(AppThemeColors.background),
            )
            Box(
                modifier = Modifier
                    .height(baseHeight)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                    val (backButton, titleText) = createRefs()
                    IconButton(
                        onClick = onBackClick, modifier = Modifier
                            .constrainAs(backButton) {
                                // The back button is pinned to the top-end corner, and the title's
                                // end is linked to its start.
                                top.linkTo(parent.top)
                                end.linkTo(parent.end)
                            }
                            .size(56.dp),
                        content = AppIcons.back.icon()
                    )
                    if (titleRes != null) {
                        val title = stringResource(titleRes)
                        Text(title,
                            modifier = Modifier
                                .constrainAs(titleText) {
                                    top.linkTo(backButton.bottom, 14.dp)
                                    start.linkTo(parent.start, 16.dp)
                                    end.linkTo(backButton.start, 4.dp)
                                    width = Dimension.fillToConstraints
                                }
                                .graphicsLayer {
                                    // While part of the title row is still visible, the title
                                    // moves up with the scroll. After 56dp of scroll it stays
                                    // shifted by 56dp, which puts its top 14dp below the bar's
                                    // top, inside the bar row.
                                    translationY = if (topBarHeightPx - topBarOffset > topBarMinHeightPx)
                                        -topBarOffset else -topBarMinHeightPx
                                }, color = AppThemeColors.textPrimary,
                            fontSize = (30 - 10 * (1 - animProgress)).sp,
                            fontFamily = AppTypography.fontFamily,
                            fontWeight = FontWeight.Medium,
                            letterSpacing = 0.sp,
                            textAlign = TextAlign.Start
                        )
                    }
                }
            }
            // Drawn last, so the indicator appears over both the list and the bar.
            PullToRefreshIndicator(pullRefreshState, uiState.isRefreshing)
        }
    }
}
