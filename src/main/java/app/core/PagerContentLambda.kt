/*
 * Renders TabRowDelegate for the captured PagerState; TabsLambda uses it as the toolbar's sticky
 * content.
 */
package app.core

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable

internal class PagerContentLambda(
    private val pagerState: PagerState,
) {
    @Composable
    fun renderPager() {
        TabRowDelegate(pagerState = pagerState)
    }
}
