/*
 * Holds a composable lambda that draws AppGuideItem's content inside a lazy list item.
 */
package app.core

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object AppGuideLambdas {
    /**
     * Built once, so every item reuses the same lambda instance.
     */
    val appGuideLambda: @Composable LazyItemScope.() -> Unit = {
        with(AppGuideItem) { content() }
    }
}
