/*
 * Holds composable lambdas for one screen. Two lazy-item lambdas pass their LazyItemScope receiver
 * on to a title item and a bottom spacer, and a third shows the share button.
 */
package app.core

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object CompletedScreenComposables {
    val titleItemLambda: @Composable LazyItemScope.() -> Unit =
        {
            CompletedTitleItem.Content(this)
        }

    val shareButtonLambda: @Composable () -> Unit =
        {
            ShareActionButton.Content()
        }

    val spacerLambda: @Composable LazyItemScope.() -> Unit =
        {
            BottomInsetSpacer.Content(this)
        }
}
