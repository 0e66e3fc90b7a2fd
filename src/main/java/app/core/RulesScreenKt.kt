/*
 * Shows a list of rule strings from a view model as a full-screen Compose layout. RulesScreen
 * collects the view model's state, copies it into an immutable list and hands it with the close
 * handler to RulesUiContent, which holds no state of its own. The content places a close icon at
 * the top end, a reminder block and then one text row per rule in a scrolling column, and a bottom
 * button; both buttons call the same onClose callback.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

@Composable
fun RulesScreen(
    viewModel: FeatureViewModel,
    modifier: Modifier = Modifier
) {
    // Collection pauses while the lifecycle is below the started state, so a hidden screen
    // receives no updates.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    // Reading value here recomposes RulesScreen on each new state; an empty list still shows the
    // reminder item.
    RulesUiContent(
        uiState = uiState.value.toImmutableList(),
        modifier = modifier,
        onClose = viewModel::onClosePressed
    )
}

@Composable
fun RulesUiContent(
    uiState: ImmutableList<String>,
    modifier: Modifier = Modifier,
    onClose: () -> Unit = {}
) {
    val colors: AppColors = AppTheme.colors

    // The bottom button adds navBarBottomPadding() to its 16 dp bottom padding, and paddingValues
    // keeps the list clear of both bars.
    Scaffold(
        modifier = modifier,
        containerColor = colors.background,
        topBar = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.End
            ) {
                IconButton(
                    modifier = Modifier.size(48.dp),
                    onClick = onClose
                ) {
                    CloseIconContent.drawCloseIcon()
                }
            }
        }, bottomBar = {
            PrimaryButton(
                text = stringResource(R.string.rules_button_clear).uppercase(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 16.dp + navBarBottomPadding()),
                onClick = onClose
            )
        }
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(paddingValues)
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            item {
                with(ReminderItemContent) { drawReminderItem() }
            }
            // Rows are keyed by position only, so duplicate rule strings each get their own row.
            items(uiState) { rule ->
                ItemText(
                    modifier = Modifier.padding(top = 12.dp),
                    text = rule
                )
            }
        }
    }
}
