/*
 * Animates the pager to the page whose index is the tab's ordinal.
 */
package app.core

import androidx.compose.foundation.pager.PagerState

private suspend fun scrollToPage(state: PagerState, tab: EmcTab) = state.animateScrollToPage(tab.ordinal)
