package app.core

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** The permission dialog's states, under the name the documents tab uses. */
typealias PermissionRequestState = PermissionRequest

/** No documents yet: [title], [description] and the add-document action. */
fun LazyListScope.emptyState(@StringRes title: Int, @StringRes description: Int, onAddClick: () -> Unit) {
    item {
        Column(
            modifier = Modifier.fillParentMaxSize().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            titleText(text = stringResource(title), textAlign = TextAlign.Center)
            body1Text(
                text = stringResource(description),
                modifier = Modifier.padding(top = 4.dp),
                textAlign = TextAlign.Center,
            )
            body1Text(
                text = stringResource(DocumentsTabStrings.add_document),
                modifier = Modifier.padding(top = 16.dp).clickableWithRipple { onAddClick() },
                textColor = AppTheme.colors.primary,
            )
        }
    }
}

/** Nothing matches the search: the list is empty, and the search can be cleared. */
fun LazyListScope.searchEmptyState(onClearClick: () -> Unit) {
    emptyState(DocumentsTabStrings.no_documents, DocumentsTabStrings.no_documents_description, onClearClick)
}

/** A progress in the middle of the space given. */
@Composable
fun showProgress(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) { circularProgress() }
}

/** A dialog with a positive and a negative button; a back press or a tap outside dismisses it. */
@Composable
fun SimpleDialog(
    @StringRes positiveButtonText: Int,
    text: String,
    onDismiss: () -> Unit,
    @StringRes negativeButtonText: Int,
    onConfirm: () -> Unit,
    title: String = "",
) {
    AppAlertDialog(
        positiveButton = positiveButtonText,
        onPositiveClick = onConfirm,
        title = title,
        message = text,
        negativeButton = negativeButtonText,
        onNegativeClick = onDismiss,
    )
}
