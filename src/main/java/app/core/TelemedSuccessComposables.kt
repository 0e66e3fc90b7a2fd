/*
 * Holds one content lambda that takes PaddingValues and renders SuccessContent padded by them.
 */
package app.core

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object TelemedSuccessComposables {
    val successLambda: @Composable (PaddingValues) -> Unit = { innerPadding ->
        SuccessContent(
            Modifier.padding(innerPadding),
        )
    }
}
