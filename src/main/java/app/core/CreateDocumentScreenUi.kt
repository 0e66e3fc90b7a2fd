/*
 * Renders the new-document form from the view model's state and sends each edit back to the view
 * model. The state is collected with lifecycle awareness, and every field is read from it. The
 * title field, the tag chips and the save button each call a view-model action, and the screen
 * keeps no state of its own. When the state reports the upload as done, the screen calls
 * onNextPressed.
 */
package app.core

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * The new document's form: the picked image's preview, its title, its tags and the save button;
 * [onNextPressed] once the document is uploaded.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun createDocumentScreen(
    viewModel: DocumentEditViewModel,
    onBackPressed: () -> Unit,
    onNextPressed: () -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, so state changes made in the
    // background are picked up on return.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on the flag, the effect restarts only when the flag changes. onNextPressed therefore
    // runs once each time it becomes true, not on every recomposition, and a change back to false
    // does nothing.
    LaunchedEffect(state.documentUploaded) {
        if (state.documentUploaded) onNextPressed()
    }
    Scaffold(
        topBar = { SmallToolbar(onBackClick = onBackPressed, title = stringResource(R.string.add_document)) },
        bottomBar = {
            PrimaryButton(
                onClick = viewModel::saveDocument,
                text = stringResource(R.string.save).uppercase(),
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                isLoading = state.loading,
            )
        },
        containerColor = AppTheme.colors.background,
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).padding(horizontal = 16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Uri.EMPTY means no image has been picked, so the preview is left out.
            if (state.imagePreviewUri != Uri.EMPTY) {
                AvatarImage(model = state.imagePreviewUri, contentDescription = "", modifier = Modifier.fillMaxWidth().height(200.dp))
            }
            // Each keystroke first calls clearTitle, then setTitle with the new text. The field
            // shows as an error whenever state.error is non-empty, with that text shown as the
            // error message.
            AppTextField(
                value = state.documentTitle,
                onValueChange = { viewModel.clearTitle(); viewModel.setTitle(it) },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { body1Text(stringResource(R.string.document)) },
                singleLine = true,
                isError = state.error.isNotEmpty(),
                errorText = state.error,
            )
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Every tag in allTags gets a chip, and FlowRow wraps the chips onto new lines. A
                // chip shows as selected when its tag is in activeTags, and a tap hands the tag to
                // toggleTag.
                state.allTags.forEach { tag ->
                    FilterChip(
                        selected = tag in state.activeTags,
                        onClick = { viewModel.toggleTag(tag) },
                        label = { body2Text(tag.tagName) },
                    )
                }
            }
        }
    }
}
