/*
 * Renders the documents tab as a pull-to-refresh list driven by the view model's uiState, and
 * routes user actions back to the view model or to each document's own callbacks.
 * DocumentsTabScreen decides what the list shows (placeholder, sign-in prompt, error, empty states
 * or content) and hosts the delete dialog, the scroll restore and the storage permission flow.
 * DocumentsContent fills the LazyColumn with a measured header, then either a progress item or the
 * add row and document rows. Each DocumentItem saves the scroll position before opening a document
 * and owns its own overflow menu state.
 */
package app.core

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DocumentsTabScreen(
    viewModel: DocumentsViewModel,
    isSelected: Boolean,
    tabScrollState: Pair<Int, Int>,
    onAddDocumentClick: () -> Unit = {},
    onRetry: () -> Unit = {},
    saveTabScrollPosition: (Int, Int) -> Unit,
) {
    // Collected with the lifecycle, so updates stop while the screen is below the started state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on the list itself, so the filter reruns only when a new document list arrives. Rows
    // marked DELETING disappear at once: with three documents, one of them deleting, the header
    // counts 2 and two rows are drawn.
    val documents by remember(uiState.documents) {
        derivedStateOf { uiState.documents.filter { it.status != DocumentStatus.DELETING } }
    }
    // Height of the header item (count and tags), used to place the progress below it
    val listHeight = remember { mutableStateOf(0.dp) }
    val pullToRefreshState = rememberPullToRefreshState()
    // Remembered per uiState and isSelected, so the flag is recomputed on each new state.
    // Pull-to-refresh is allowed only on the visible tab, when nothing is loading, there is no
    // error and no search is active.
    val isRefreshEnabled by remember(uiState, isSelected) {
        derivedStateOf {
            isSelected && !uiState.loading && uiState.error.isEmpty() && uiState.searchQuery.isEmpty()
        }
    }
    val listState = rememberLazyListState()
    // Tracks whether the user denied the storage permission and should see the explanation dialog.
    var permissionState by remember { mutableStateOf(PermissionRequestState.None) }
    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                viewModel.onPermissionGranted()
            } else {
                // A denial does not retry on its own; it switches on PermissionsRequestDialog,
                // whose confirm button launches the request again.
                permissionState = PermissionRequestState.ManuallySet
            }
        }
    Box(
        modifier =
            Modifier
                .fillMaxHeight()
                .pullToRefresh(
                    isRefreshing = uiState.pullRefreshing,
                    state = pullToRefreshState,
                    enabled = isRefreshEnabled,
                    onRefresh = { viewModel.refresh() },
                ),
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(bottom = 56.dp),
        ) {
            // The order of the branches sets priority: loading wins over everything, then the
            // sign-in prompt, then the error, then the empty states. For example, a state that is
            // both loading and in error shows only the placeholder.
            when {
                uiState.loading -> addPlaceholderItem()
                !uiState.authorized -> addUnAuthorizedItem(AuthClickReference(viewModel), Modifier.padding(horizontal = 16.dp))
                uiState.error.isNotEmpty() -> addErrorItem(onRetry, Modifier.padding(horizontal = 16.dp))
                // Nothing at all, with no tag filter and no search: the plain empty state with an
                // add action.
                documents.isEmpty() && uiState.activeTags.isEmpty() && uiState.searchQuery.isEmpty() && !uiState.refreshing ->
                    emptyState(DocumentsTabStrings.no_documents, DocumentsTabStrings.no_documents_description, onAddDocumentClick)
                // A search with no results and no active tags offers to clear the search. With
                // active tags, an empty result falls to the else branch, so the header and tag row
                // stay visible and the tags can be unselected.
                documents.isEmpty() && uiState.activeTags.isEmpty() && !uiState.refreshing -> {
                    if (uiState.searchQuery.isNotEmpty()) {
                        searchEmptyState(viewModel::onClearSearchClicked)
                    }
                }
                else ->
                    DocumentsContent(
                        uiState = uiState,
                        documents = documents,
                        onAddFileClick = onAddDocumentClick,
                        onTagClick = viewModel::onTagClicked,
                        onDeleteClick = viewModel::onDeleteDocumentClicked,
                        listHeightState = listHeight,
                        onScrollPosition = saveTabScrollPosition,
                        listState = listState,
                    )
            }
        }
        // Drawn after the list inside the Box, so the indicator sits on top of it.
        PullToRefreshIndicator(pullToRefreshState, uiState.pullRefreshing)
    }
    // EMPTY acts as the "no pending delete" marker; any other document opens the confirmation.
    // Dismissing reports back to the view model, and confirming deletes that document.
    if (uiState.documentForDelete != DocumentUiModel.EMPTY) {
        SimpleDialog(
            positiveButtonText = CommonStrings.error_dialog_positive_button_ok,
            text = stringResource(CommonStrings.one_document_delete_confirmation),
            onDismiss = viewModel::onDeletingDialogShowed,
            negativeButtonText = CommonStrings.button_cancel,
            onConfirm = { viewModel.deleteDocument(uiState.documentForDelete) },
        )
    }
    // Runs on first composition and again whenever the saved pair changes, scrolling to the item
    // index and pixel offset that DocumentItem stored before navigating away.
    LaunchedEffect(tabScrollState) {
        listState.scrollToItem(tabScrollState.first, tabScrollState.second)
    }
    // Keyed on the flag, so the effect reruns only when its value changes. After launching the
    // request it reports back, so the view model can clear the flag and a later request can fire
    // again.
    LaunchedEffect(uiState.shouldRequestPermission) {
        if (uiState.shouldRequestPermission) {
            requestStoragePermission(permissionLauncher)
            viewModel.onPermissionRequested()
        }
    }
    // Confirming requests the permission again. Dismissing returns to None, which hides the
    // dialog.
    if (permissionState == PermissionRequestState.ManuallySet) {
        PermissionsRequestDialog(
            onConfirm = { requestStoragePermission(permissionLauncher) },
            onDismiss = { permissionState = PermissionRequestState.None },
        )
    }
    // Hands the screen's lifecycle to the view model on every composition.
    viewModel.ObserveLifecycle(lifecycle)
}

@Composable
private fun PermissionsRequestDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    SimpleDialog(
        positiveButtonText = CommonStrings.button_ok,
        title = stringResource(CommonStrings.permissions),
        text = stringResource(CommonStrings.permissions_error),
        onDismiss = onDismiss,
        negativeButtonText = CommonStrings.button_cancel,
        onConfirm = onConfirm,
    )
}

/**
 * The grant or denial comes back through the launcher's callback in DocumentsTabScreen, not as a
 * return value here.
 */
internal fun requestStoragePermission(launcher: ManagedActivityResultLauncher<String, Boolean>) {
    launcher.launch(WRITE_EXTERNAL_STORAGE)
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun Tags(
    uiState: DocumentsUiState,
    onTagClick: (TagKmpModel) -> Unit,
) {
    // Chips wrap onto new lines with 8dp gaps in both directions.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp),
    ) {
        // Every known tag is drawn; a chip is highlighted when an equal tag is in activeTags.
        for (tag in uiState.allTags) {
            TagItem(
                tag = tag,
                onTagClick = onTagClick,
                selected = tag in uiState.activeTags,
            )
        }
    }
}

@Composable
private fun TagItem(
    tag: TagKmpModel,
    selected: Boolean,
    onTagClick: (TagKmpModel) -> Unit,
) {
    // Selected chips use the primary color with the selected text color; the rest use
    // surfaceVariant.
    val backgroundColor = if (selected) AppTheme.colors.primary else AppTheme.colors.surfaceVariant
    val textColor = if (selected) AppTheme.colors.tagSelectedText else AppTheme.colors.tagUnselectedText
    // Clip comes before background, so the fill follows the 8dp rounded corners. Clickable comes
    // before padding, so the padded area also responds to taps.
    captionText(
        text = tag.tagName,
        modifier =
            Modifier
                .height(30.dp)
                .fillMaxHeight()
                .clip(RoundedCornerShape(8.dp))
                .background(color = backgroundColor)
                .clickableWithRipple { onTagClick.invoke(tag) }
                .padding(8.dp),
        textColor = textColor,
    )
}

/**
 * Adds items to the caller's LazyColumn rather than being a composable itself. The header item is
 * always added first; the rest depends on refreshing and on whether any documents exist.
 */
private fun LazyListScope.DocumentsContent(
    uiState: DocumentsUiState,
    documents: List<DocumentUiModel>,
    onAddFileClick: () -> Unit,
    onTagClick: (TagKmpModel) -> Unit,
    onDeleteClick: (DocumentUiModel) -> Unit,
    listHeightState: MutableState<Dp>,
    onScrollPosition: (Int, Int) -> Unit,
    listState: LazyListState,
) {
    item {
        val density = LocalDensity.current
        // Stores the header's measured height in dp for the refresh progress. For example, 300px
        // at density 2.0 becomes 150dp.
        Column(Modifier.onSizeChanged { listHeightState.value = with(density) { it.height.toDp() } }) {
            // The count uses the filtered list, so documents being deleted are not counted.
            DocumentCountItem(documents.size)
            Tags(uiState, onTagClick)
        }
    }

    // While refreshing, a single item fills the list's viewport under the header. Its progress is
    // padded at the bottom by the header height, and returning here skips the add row and the
    // document rows.
    if (uiState.refreshing) {
        item {
            Box(Modifier.fillParentMaxSize()) {
                showProgress(Modifier.padding(bottom = listHeightState.value))
            }
        }
        return
    }

    // The check reads uiState.documents, which still includes DELETING entries, while the rows
    // below come from the filtered list.
    if (uiState.documents.isNotEmpty()) {
        item {
            AddFileItem(onAddFileClick)
        }
        items(documents) {
            DocumentItem(it, listState, onDeleteClick, onScrollPosition)
        }
    }
}

@Composable
private fun DocumentCountItem(count: Int) {
    // The count is passed as the format argument of the document_count string.
    h4Text(
        text = stringResource(DocumentsTabStrings.document_count, count),
        modifier =
            Modifier
                .height(48.dp)
                .padding(start = 16.dp, top = 16.dp, bottom = 8.dp),
    )
}

@Composable
private fun AddFileItem(onClick: () -> Unit) {
    // The whole 64dp-high row is the tap target for adding a document.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier =
            Modifier
                .height(64.dp)
                .fillMaxWidth()
                .clickableWithRipple { onClick.invoke() }
                .padding(start = 16.dp),
    ) {
        Image(
            painter = painterResource(id = DrawableIds3.ic_plus_24dp),
            contentDescription = stringResource(DocumentsTabStrings.add_document),
            modifier = Modifier.padding(horizontal = 10.dp),
        )
        body1Text(stringResource(DocumentsTabStrings.add_document), textColor = AppTheme.colors.primary)
    }
}

@Composable
private fun DocumentItem(
    document: DocumentUiModel,
    listState: LazyListState,
    onDeleteClick: (DocumentUiModel) -> Unit = {},
    onScrollPosition: (Int, Int) -> Unit = { _, _ -> },
) {
    // Per-row state that opens and closes this row's overflow menu; it is shared with
    // DocumentDropDownMenu.
    val menuExpanded = remember { mutableStateOf(false) }
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
        modifier =
            Modifier
                .height(88.dp)
                .fillMaxWidth()
                .clickableWithRipple {
                    // The first visible index and offset are saved before the click is handed on,
                    // so the screen's tabScrollState effect can return the list to the same place.
                    onScrollPosition(listState.firstVisibleItemIndex, listState.firstVisibleItemScrollOffset)
                    document.onDocumentClicked()
                },
    ) {
        Box(
            contentAlignment = Alignment.Center,
            modifier =
                Modifier
                    .padding(start = 16.dp, top = 10.dp, bottom = 14.dp)
                    .size(64.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(color = AppTheme.colors.surfaceVariant),
        ) {
            // Only an image document loads a picture. The document icon is used as placeholder,
            // fallback and error image, so a failed load still shows an icon.
            val imageModel = if (document.isImage) document.imageUrl else ColorIds.transparent
            if (document.isImage) {
                AvatarImage(
                    model = imageModel,
                    contentDescription = "",
                    modifier =
                        Modifier
                            .size(64.dp)
                            .clip(RoundedCornerShape(8.dp)),
                    placeholder = painterResource(DrawableIds3.ic_document),
                    fallback = painterResource(DrawableIds3.ic_document),
                    error = painterResource(DrawableIds3.ic_document),
                    contentScale = ContentScale.Crop,
                )
            } else {
                // Non-image documents show a 24dp attachment icon tinted with the primary color.
                Image(
                    painter = painterResource(DrawableIds3.ic_attach_file),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    colorFilter = ColorFilter.tint(AppTheme.colors.primary),
                )
            }
        }
        Column(
            modifier =
                Modifier
                    .height(88.dp)
                    .weight(1f),
            verticalArrangement = Arrangement.Center,
        ) {
            // The creation date is formatted as a long date above the title.
            body2Text(
                modifier = Modifier.padding(bottom = 4.dp),
                text = DateFormatUtils.formatLongDate(document.creationDate),
            )
            body1Text(
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                text = document.displayTitle,
            )
            // Only the first tag's name is tested, and a null tags list yields null, which counts
            // as empty and hides the line; the !! below relies on this check. For example, tags
            // named "a" and "b" show "a, b".
            if (!document.tags?.firstOrNull()?.name.isNullOrEmpty()) {
                body2Text(
                    modifier = Modifier.padding(top = 4.dp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    text = document.tags!!.joinToString(separator = ", ") { it.name },
                )
            }
        }
        // Tapping the menu icon toggles the row's menu. The menu is placed inside this Box, so it
        // is anchored to the icon.
        Box(
            contentAlignment = Alignment.Center,
            modifier =
                Modifier
                    .padding(top = 27.dp, end = 16.dp)
                    .height(34.dp)
                    .clickableWithRipple { menuExpanded.value = !menuExpanded.value },
        ) {
            Image(
                painter = painterResource(DrawableIds3.ic_menu),
                contentDescription = "menu",
                modifier = Modifier.size(16.dp),
                colorFilter = ColorFilter.tint(AppTheme.colors.primary),
            )
            DocumentDropDownMenu(document, onDeleteClick, menuExpanded)
        }
    }
}

@Composable
private fun DocumentDropDownMenu(
    document: DocumentUiModel,
    onDeleteClick: (DocumentUiModel) -> Unit,
    menuExpanded: MutableState<Boolean> = remember { mutableStateOf(false) },
) {
    val dropdownItemPadding = PaddingValues(horizontal = 16.dp, vertical = 14.dp)
    val context = LocalContext.current
    DropdownMenu(
        expanded = menuExpanded.value,
        onDismissRequest = { menuExpanded.value = false },
        offset = DpOffset(16.dp, 0.dp),
        modifier = Modifier.background(AppTheme.colors.surface),
    ) {
        DropdownMenuItem(
            contentPadding = dropdownItemPadding,
            text = { body1Text(stringResource(StringResources4.save_in_downloads), textColor = AppTheme.colors.primary) },
            onClick = {
                with(context) {
                    // Below Android 10 without WRITE_EXTERNAL_STORAGE, the document continues its
                    // downloading flow instead of downloading directly. For example, API 28
                    // without the grant calls onContinueDocumentDownloading, while API 30 calls
                    // onDownload whether or not it is granted.
                    if (!hasPermission(WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        document.onContinueDocumentDownloading()
                    } else {
                        document.onDownload()
                    }
                }
                menuExpanded.value = false
            },
        )
        // Like every item in this menu, it runs its action and then closes the menu.
        DropdownMenuItem(
            contentPadding = dropdownItemPadding,
            text = { body1Text(stringResource(StringResources4.share_action), textColor = AppTheme.colors.primary) },
            onClick = {
                document.onShareClicked()
                menuExpanded.value = false
            },
        )
        // Deletion is passed up as onDeleteClick rather than run here; the screen's confirmation
        // dialog comes from the view model's documentForDelete.
        DropdownMenuItem(
            contentPadding = dropdownItemPadding,
            text = { body1Text(stringResource(StringResources4.delete), textColor = AppTheme.colors.primary) },
            onClick = {
                onDeleteClick(document)
                menuExpanded.value = false
            },
        )
    }
}
