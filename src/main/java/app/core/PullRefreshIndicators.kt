/*
 * Draws the Material 3 pull-to-refresh indicator at the top center of the enclosing Box, with a
 * white container and the accent color from AppTheme. It needs a BoxScope receiver for its
 * alignment, and it shows the given state and refreshing flag unchanged.
 */
package app.core

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BoxScope.PullToRefreshIndicator(
    pullRefreshState: PullToRefreshState,
    isRefreshing: Boolean,
) {
    PullToRefreshDefaults.Indicator(
        state = pullRefreshState,
        isRefreshing = isRefreshing,
        modifier = Modifier.align(Alignment.TopCenter),
        containerColor = AppTheme.colors.white,
        color = AppTheme.colors.accent
    )
}
