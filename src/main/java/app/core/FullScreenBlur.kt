package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A screen's loading cover: what is under it dimmed, with the app's loader. */
@Composable
fun FullScreenBlur() {
    Box(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background.copy(alpha = 0.8f))) {
        heartLoaderBox()
    }
}
