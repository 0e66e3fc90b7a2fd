/*
 * Extension functions that each append one lazy-list item showing an error, empty, unauthorized or
 * placeholder state, so list code can show a status row instead of data.
 */
package app.core

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

fun LazyListScope.addErrorItem(
    onReloadClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    item {
        errorState(
            modifier = modifier.fillParentMaxSize(),
            onClick = onReloadClick
        )
    }
}

fun LazyListScope.addEmptyStateItem() {
    item {
        emptyState()
    }
}

fun LazyListScope.addUnAuthorizedItem(
    onAuthClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    item {
        // The caller's modifier goes to the button, while the box always fills the parent and pins
        // it top-left.
        Box(
            modifier = Modifier.fillParentMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            AuthButton(onAuthClick, modifier)
        }
    }
}

fun LazyListScope.addPlaceholderItem() {
    item {
        itemPlaceholder()
    }
}
