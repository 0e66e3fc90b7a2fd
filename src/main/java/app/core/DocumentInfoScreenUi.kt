/*
 * Shows one document and its actions: DocumentInfoScreen collects the presenter's state and passes
 * it, along with presenter method references, into DocumentInfoUi. DocumentInfoUi chooses loading,
 * error, image or unsupported-file content from the state flags, and puts an info card in the
 * bottom bar. Sharing, opening and deleting run directly during composition whenever their state
 * field is set. Each is followed by a callback to the presenter, because the effect repeats on
 * every recomposition while the field stays set. The write-permission request goes through a
 * remembered launcher. A denial opens a dialog whose OK button launches the request again.
 */
package app.core

import android.Manifest
import androidx.compose.runtime.MutableState
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Collects with collectAsStateWithLifecycle, so state updates stop while the lifecycle is below
 * STARTED. Every callback except onBackPressed and onProceedDeleting is a presenter method
 * reference; those two come from the caller.
 */
@Composable
internal fun DocumentInfoScreen(
    viewModel: BaseAssistingPresenter,
    onBackPressed: () -> Unit,
    onProceedDeleting: () -> Unit
) {
    val state by viewModel.state.collectAsStateWithLifecycle()

    DocumentInfoUi(
        uiState = state,
        onBackPressed = onBackPressed,
        onLoadDocument = viewModel::onLoadDocument,
        onSelectApp = viewModel::onSelectAppButtonClicked,
        onDeleteClicked = viewModel::onDeleteClicked,
        onShareClicked = viewModel::onShareClicked,
        onDownloadClicked = viewModel::onDownloadClicked,
        onConfirmDeleteClicked = viewModel::onConfirmDeleteClicked,
        onDeletingDialogShowed = viewModel::onDeletingDialogShowed,
        onDocumentShared = viewModel::onDocumentShared,
        onFileOpened = viewModel::onFileOpened,
        onProceedDeleting = onProceedDeleting
    )
}

@Composable
private fun DocumentInfoUi(
    uiState: DocumentInfoUiState,
    onBackPressed: () -> Unit = {},
    onLoadDocument: () -> Unit = {},
    onSelectApp: () -> Unit = {},
    onDeleteClicked: () -> Unit = {},
    onShareClicked: () -> Unit = {},
    onDownloadClicked: () -> Unit = {},
    onConfirmDeleteClicked: () -> Unit = {},
    onDeletingDialogShowed: () -> Unit = {},
    onDocumentShared: () -> Unit = {},
    onFileOpened: () -> Unit = {},
    onProceedDeleting: () -> Unit = {}
) {
    // These 16/14 dp values are passed only to DocumentMenuContent. Inside the Scaffold content
    // lambda, the name scaffoldPadding is shadowed by the Scaffold's own inner padding, which is
    // what the content screens receive.
    val scaffoldPadding: PaddingValues = PaddingValues(
        horizontal = 16.dp,
        vertical = 14.dp,
    )
    // Despite its name, this state is passed as the toolbar's menuExpanded and into
    // DocumentMenuContent, so it tracks the menu. The confirmation dialog is driven by
    // uiState.showDeletingDialog instead.
    val showDeletingDialog = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Held with remember, not rememberSaveable, so a configuration change resets it to hidden.
    var showPermissionDialog by remember { mutableStateOf(false) }
    // On a grant, the dialog is hidden and the download proceeds through onDownloadClicked. On a
    // denial, the explanation dialog below is shown. The request is launched from the menu content
    // or from that dialog's OK button.
    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
            if (result) {
                showPermissionDialog = false
                onDownloadClicked()
            } else {
                showPermissionDialog = true
            }
        }
    Scaffold(
        topBar = {
            SmallToolbar(
                onBackClick = {
                    onBackPressed()
                },
                title = stringResource(DocumentStrings.document),
                menuContent = {
                    DocumentMenuContent(
                        context,
                        permissionLauncher,
                        onDownloadClicked,
                        scaffoldPadding,
                        onShareClicked,
                        onDeleteClicked,
                        showDeletingDialog
                    ).showMenuItems(this)
                },
                menuExpanded = showDeletingDialog,
                containerColor = AppTheme.colors.background
            )
        },
        bottomBar = {
            DocumentItem(uiState.document)
        },
        containerColor = AppTheme.colors.background,
    ) { scaffoldPadding ->
        when {
            // The branches are checked in order, so loading wins even if the error flag is also
            // set, and an error wins over any document content.
            uiState.loading -> {
                DocumentLoading(scaffoldPadding, uiState.progress)
            }

            uiState.documentDownloadError -> {
                DocumentError(scaffoldPadding, onLoadDocument)
            }

            // An image appears only at exactly 100 progress. An image at, say, 80 with loading and
            // error both false matches no branch, so the body stays empty.
            uiState.progress == 100 && uiState.document.isImage() -> {
                DocumentImage(
                    scaffoldPadding,
                    uiState.document
                )
            }

            // Non-image documents show the open-in-another-app screen whatever the progress value
            // is.
            !uiState.document.isImage() -> {
                DocumentFile(
                    scaffoldPadding,
                    uiState.openFileWithChooser,
                    onSelectApp,
                    onFileOpened
                )
            }
        }
        // Cancel reports the dialog as handled through onDeletingDialogShowed, and OK confirms the
        // deletion through onConfirmDeleteClicked.
        if (uiState.showDeletingDialog) {
            AppAlertDialog(
                positiveButton = StringResources3.error_dialog_positive_button_ok,
                negativeButton = StringResources3.button_cancel,
                message = stringResource(
                    StringResources3.one_document_delete_confirmation
                ),
                onNegativeClick = onDeletingDialogShowed,
                onPositiveClick = onConfirmDeleteClicked,
            )
        }
    }

    // Share the document through the system chooser
    if (uiState.sharedDocument != Uri.EMPTY) {
        val shareIntent: Intent = Intent(Intent.ACTION_SEND)
            .apply {
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, uiState.sharedDocument)
                type = "*/*"
            }
        // The chooser is started straight from composition. This is why onDocumentShared follows
        // at once: while sharedDocument stays non-EMPTY, each recomposition would open the chooser
        // again.
        context.startActivity(
            Intent.createChooser(
                shareIntent,
                context.getString(StringResources3.documents_share_one_document)
            )
        )
        onDocumentShared()
    }

    // Any non-empty name or path hands control to the caller's onProceedDeleting. This check also
    // runs on every recomposition while the field stays set.
    if (uiState.fileToDelete.length > 0) {
        onProceedDeleting()
    }

    // OK sends the permission request again through the same launcher, and cancel only hides the
    // dialog.
    if (showPermissionDialog) {
        AppAlertDialog(
            positiveButton = StringResources3.button_ok,
            negativeButton = StringResources3.button_cancel,
            title = stringResource(StringResources3.permissions),
            message = stringResource(StringResources3.permissions_error),
            onNegativeClick = { showPermissionDialog = false },
            onPositiveClick = { requestWritePermission(permissionLauncher) },
        )
    }
}

/**
 * Bottom-bar card lifted above the navigation bar by navBarBottomPadding(). It shows the date,
 * then the title capped at two lines, then the tag row.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun DocumentItem(document: DocumentPresentationModel) {
    Card(
        modifier = Modifier
            .padding(bottom = navBarBottomPadding()),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = AppTheme.colors.background
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 20.dp,
                    end = 16.dp,
                    bottom = 20.dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null creationDate becomes an empty string, so the line still takes its space and
            // padding.
            body2Text(
                text = document.creationDate?.let(::formatDate).orEmpty(),
                modifier = Modifier.padding(bottom = 4.dp),
            )
            body1Text(
                text = document.getTitle(),
                modifier = Modifier
                    .padding(bottom = 12.dp),
                maxLines = 2
            )
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The tags are always in this order: size, formatted date, author. FlowRow wraps
                // any tag that does not fit onto a new line, with 8 dp gaps both ways.
                val itemsList: List<DocumentItemModel> =
                    listOf(
                        DocumentItemModel(
                            text = document.sizeBytes,
                        ),
                        DocumentItemModel(
                            text = document.formattedCreationDate
                        ),
                        DocumentItemModel(
                            text = document.author
                        )
                    )
                itemsList.forEach { tag ->
                    TagItem(tag = tag)
                }
            }
        }
    }
}

/** One of a document's tags, drawn as its page draws its size, date and author. */
@Composable
internal fun showTagItemContent(tag: String) = TagItem(DocumentItemModel(tag))

/**
 * The fixed 30 dp height bounds the following fillMaxHeight, so the pill is 30 dp tall. The clip
 * comes before the background so the color gets rounded corners, and the padding comes after it so
 * the text sits inside the colored area.
 */
@Composable
private fun TagItem(tag: DocumentItemModel) {
    val text = tag.text
    captionText(
        text = text,
        modifier = Modifier
            .height(30.dp)
            .fillMaxHeight()
            .clip(RoundedCornerShape(8.dp))
            .background(AppTheme.colors.tagBackground)
            .padding(8.dp),
        textColor = AppTheme.colors.tagText
    )
}

/**
 * Loads document.file?.file into a zoomable image, so a document without a file passes a null
 * model.
 */
@Composable
private fun DocumentImage(scaffoldPadding: PaddingValues, document: DocumentPresentationModel) {
    ZoomableAsyncImage(
        model = document.file?.file,
        modifier = Modifier
            .padding(scaffoldPadding)
            .fillMaxSize(),
    )
}

/**
 * The retry action in the error state calls onLoadDocument through onRetry, so the presenter
 * starts the load again.
 */
@Composable
private fun DocumentError(scaffoldPadding: PaddingValues, onRetry: () -> Unit) {
    Column(
        modifier = Modifier
            .padding(scaffoldPadding)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(DrawableIds3.ic_patch),
            contentDescription = "",
            modifier = Modifier
                .size(280.dp)
                .padding(
                    top = 38.dp
                )
        )
        errorState(
            modifier = Modifier
                .fillMaxWidth()
                .height(132.dp),
            onClick = onRetry,
            title = stringResource(StringResources3.failed_to_load_document_title),
            message = stringResource(StringResources3.check_connection)
        )
    }
}

/**
 * Fallback for formats that cannot be shown. The button calls onOpenFile (the presenter's
 * onSelectAppButtonClicked). With the default Uri.EMPTY, nothing is opened.
 */
@Composable
private fun DocumentFile(
    scaffoldPadding: PaddingValues,
    uriToOpen: Uri = Uri.EMPTY,
    onOpenFile: () -> Unit = {},
    onFileOpened: () -> Unit = {}
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(scaffoldPadding)
            .fillMaxSize()
            .background(AppTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(DocumentDrawables.notebook_with_background),
            contentDescription = "not supported",
            modifier = Modifier
                .size(228.dp)
                .padding(top = 60.dp)
        )
        headlineText(
            text = stringResource(DocumentStrings.format_is_not_available),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(horizontal = 16.dp)
        )
        body1Text(
            text = stringResource(DocumentStrings.open_in_other_app),
            modifier = Modifier
                .padding(start = 16.dp, top = 8.dp, end = 16.dp)
        )
        AppButton(
            onClick = onOpenFile,
            text = stringResource(DocumentStrings.open_file).uppercase(),
            size = ButtonStyle2.M,
            modifier = Modifier
                .padding(vertical = 12.dp)
        )
        // Open the file in an external app once a uri is provided
        if (uriToOpen != Uri.EMPTY) {
            // Opens the file during composition and then reports it through onFileOpened. While
            // openFileWithChooser stays non-EMPTY, each recomposition opens it again.
            ChatFileUploader.openFile(context, uriToOpen)
            onFileOpened()
        }
    }
}

/**
 * The heart loader is centered, with the percentage text 48 dp below it and a 151×4 dp bar 16 dp
 * below the text.
 */
@Composable
private fun DocumentLoading(scaffoldPadding: PaddingValues, progress: Int) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .padding(scaffoldPadding)
    ) {
        val (heart, titleText, counterBar) = createRefs()
        heartLoader(modifier = Modifier
            .constrainAs(heart) {
                centerTo(parent)
            })
        body2Text(
            text = stringResource(
                DocumentStrings.document_upload_indicator,
                progress.toString()
            ),
            textAlign = TextAlign.Center,
            modifier = Modifier.constrainAs(titleText) {
                top.linkTo(heart.bottom, margin = 48.dp)
                centerHorizontallyTo(parent)
            },
        )
        // The 0–100 progress is scaled to the indicator's 0–1 range, so 45 becomes 0.45; 100 fills
        // the bar.
        LinearProgressIndicator(
            progress = {
                progress / 100f
            },
            modifier = Modifier
                .constrainAs(counterBar) {
                    top.linkTo(titleText.bottom, margin = 16.dp)
                    centerHorizontallyTo(parent)
                }
                .width(151.dp)
                .height(4.dp)
                .clip(RoundedCornerShape(3.dp)),
            color = AppTheme.colors.primary,
            trackColor = AppTheme.colors.onSurface.copy(alpha = 0.3f),
        )
    }
}

/** The document menu's item texts ([DocumentMenuContent]). */
object DocumentToolbarActions {
    /**
     * Each function returns a composable lambda, so stringResource is resolved only when the menu
     * composes the item.
     */
    fun saveText(): @Composable () -> Unit = { body1Text(stringResource(R.string.save)) }
    fun shareText(): @Composable () -> Unit = { body1Text(stringResource(R.string.share_action)) }
    fun deleteText(): @Composable () -> Unit = { body1Text(stringResource(R.string.delete)) }
}

/**
 * The result arrives in the launcher callback created in DocumentInfoUi, which either proceeds
 * with the download or shows the permission dialog.
 */
private fun requestWritePermission(launcher: ManagedActivityResultLauncher<String, Boolean>) {
    launcher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
}

/** One of the document card's labels (size, time, author). */
private data class DocumentItemModel(val text: String)
