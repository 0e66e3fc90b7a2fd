package app.core

import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The doctors' list's placeholders while a page loads ([TelemedDoctorsScreen]). */
object PlaceholderItems {
    /** The placeholder cards; [append] when a further page loads under the shown ones. */
    @Composable
    fun LazyStaggeredGrid(@Suppress("UNUSED_PARAMETER") append: Boolean = false) {
        shimmerContent()
    }
}

/** Keeps the content out of the system bars. */
fun Modifier.screenInsetsPadding(): Modifier = systemBarsPadding()
