/*
 * Renders a spacer in a lazy list item whose height matches the bottom system-bar inset, so that
 * the last content can scroll clear of those bars.
 */
package app.core

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object BottomInsetSpacer {
    @Composable
    fun Content(scope: LazyItemScope) {
        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
    }
}
