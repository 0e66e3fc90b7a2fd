/*
 * Lays out the screen's collapsing toolbar, with its title taken from the med_card string
 * resource. The header comes from TabContentLambda and the tab row from PagerContentLambda as
 * sticky content, all driven by the given scroll behavior.
 */
package app.core

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource

internal class TabsLambda(
    private val state: ScreenContentState,
    private val scrollBehavior: NestedScrollState,
    private val viewModel: BaseHealthIndexViewModel,
    private val uiState: State<EmcState>,
    private val pagerState: PagerState,
) {
    @Composable
    fun renderTabs() {
        val title = stringResource(R.string.med_card)
        // isLoaded is false only for Loading; Content and any other state count as loaded, even
        // where the header renders nothing.
        val isLoaded = state != ScreenContentState.Loading

        // Fresh TabContentLambda and PagerContentLambda instances are built inside the slots each
        // time they compose; they hold only the values passed in.
        CollapsingToolbarLayout(
            navigationIcon = null,
            headerContent = {
                TabContentLambda(
                    state = state,
                    viewModel = viewModel,
                    uiState = uiState,
                ).renderContent()
            },
            stickyContent = {
                PagerContentLambda(pagerState = pagerState).renderPager()
            },
            title = title,
            scrollBehavior = scrollBehavior,
            isLoaded = isLoaded,
        )
    }
}
