package app.core

import androidx.compose.runtime.Composable

/** What a screen's loader view shows while its page loads: the app's shimmering logo. */
object LoaderContent {

    @Composable
    fun content() {
        loader()
    }
}
