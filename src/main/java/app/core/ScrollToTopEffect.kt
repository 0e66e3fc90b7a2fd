/*
 * Animates scrolling to position zero only when scroll is true.
 */
package app.core

import androidx.compose.foundation.ScrollState

val ScrollToTopEffect: suspend (Boolean, ScrollState) -> Unit = { scroll, scrollState ->
    if (scroll) scrollState.animateScrollTo(0)
}
