/*
 * Holds two fixed composable lambdas for lazy list items, and each one fills the parent's full
 * size with its content pinned top-start. The first shows heartLoaderBox and the second shows
 * AppointmentEmptyState. The top-level extensions below call them with the current LazyItemScope.
 */
package app.core

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object ComposableSingletons2 {
    /**
     * fillParentMaxSize is available only inside LazyItemScope, so both lambdas are typed as
     * extensions of that scope.
     */
    val lambda1: @Composable() LazyItemScope.() -> Unit = @Composable {
        Box(modifier = Modifier.fillParentMaxSize(), contentAlignment = Alignment.TopStart) {
            heartLoaderBox()
        }
    }
    val lambda2: @Composable() LazyItemScope.() -> Unit = @Composable {
        Box(modifier = Modifier.fillParentMaxSize(), contentAlignment = Alignment.TopStart) {
            AppointmentEmptyState()
        }
    }
}

/** A medical card list's placeholder while it loads ([ComposableSingletons2.lambda1]). */
@Composable
fun LazyItemScope.itemPlaceholder() = ComposableSingletons2.lambda1(this)

/** A medical card list's empty state ([ComposableSingletons2.lambda2]). */
@Composable
fun LazyItemScope.emptyState() = ComposableSingletons2.lambda2(this)
