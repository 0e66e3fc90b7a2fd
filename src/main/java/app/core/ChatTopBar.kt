/*
 * Builds a support chat screen that collects the view model's operator status, load state,
 * messages, input text and pending image uri as Compose state, then shows a toolbar above a body
 * that cross-fades between loading, chat and error views. Attachments go through a modal bottom
 * sheet. Choosing a source hides the sheet and does one of three things: opens the image picker,
 * opens the any-type document picker, or asks the view model to prepare a camera uri, which an
 * effect then passes to the camera launcher. Each result handler sends the picked content through
 * the view model and animates the shared list to index 0. Callbacks are small objects and classes
 * that implement function types instead of lambdas.
 */
package app.core

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.core.ChatViewModelBase.ChatUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import ru.dranenix.sdk.budu_sdk.impl.ui.screens.support_chat.DoctorChatArgs

/**
 * Koin resolves the view model with DoctorChatArgsParams, so a null args still resolves with a
 * default DoctorChatArgs(). The onBack default is the no-op EmptyActionC.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SupportChatScreen(
    args: DoctorChatArgs?,
    viewModel: ChatViewModelBase = koinInject(parameters = DoctorChatArgsParams(args)),
    onBack: () -> Unit = EmptyActionC,
) {
    // The flows are collected once here and passed down as State objects, so children read .value
    // and recompose on their own when a value changes.
    val chatTitleState = viewModel.operatorStatus.collectAsState()
    val chatUiState = viewModel.loadState.collectAsState()
    val messagesState = viewModel.messages.collectAsState()
    val messageTextState = viewModel.inputText.collectAsState()
    val pendingUriState = viewModel.imageUri.collectAsState()
    // This one LazyListState is shared by ChatContent, the load effect and every result handler,
    // so each scroll after a send moves the same list.
    val listState = rememberLazyListState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The picker handlers take the context because UriUtils.isImage needs it to decide between
    // sendImage and sendFile.
    val galleryLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = ImagePickedHandler(
            context = context,
            viewModel = viewModel,
            scope = scope,
            listState = listState
        )
    )
    val documentLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = DocumentPickedHandler(
            context = context,
            viewModel = viewModel,
            scope = scope,
            listState = listState
        )
    )
    // TakePicture reports only a Boolean, so the handler reads the target uri from pendingUriState
    // instead of getting it from the result.
    val cameraLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture(),
        onResult = CameraCapturedHandler(
            viewModel = viewModel,
            scope = scope,
            uriState = pendingUriState,
            listState = listState
        )
    )
    // Opens the camera once the view model has prepared a target uri for the photo.
    LaunchedEffect(pendingUriState.value) {
        // Keyed on the uri value, so the camera opens once per new uri; null or Uri.EMPTY (the view
        // model's "no image") does nothing, and setting the same uri again does not reopen it.
        pendingUriState.value?.takeIf { it != Uri.EMPTY }?.let { cameraLauncher.launch(it) }
    }
    // Each time the load state becomes CONTENT, including after a retry from ERROR, the list
    // animates to index 0. A change of key cancels this effect and any scroll it started.
    LaunchedEffect(chatUiState.value) {
        if (chatUiState.value == ChatUiState.CONTENT) {
            launch { listState.ScrollToItemZeroEffect() }
        }
    }
    // The sheet starts hidden. The attach action in the chat content shows it, and
    // FileSourceSelectedHandler hides it again.
    val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetContent = {
            SupportChatSheetContent(
                scope = scope,
                galleryLauncher = galleryLauncher,
                documentLauncher = documentLauncher,
                viewModel = viewModel,
                sheetState = sheetState
            )
        }
    ) {
        SupportChatScreenContent(
            onBack = onBack,
            titleState = chatTitleState,
            chatState = chatUiState,
            listState = listState,
            viewModel = viewModel,
            messagesState = messagesState,
            textState = messageTextState,
            scope = scope,
            sheetState = sheetState
        )
    }
}

@OptIn(ExperimentalMaterialApi::class, ExperimentalAnimationApi::class)
@Composable
private fun SupportChatScreenContent(
    onBack: () -> Unit,
    titleState: State<String?>,
    chatState: State<ChatUiState>,
    listState: LazyListState,
    viewModel: ChatViewModelBase,
    messagesState: State<List<ChatMessage2>>,
    textState: State<String>,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The toolbar title is a fixed string; the subtitle follows the operator's status.
        Chat(
            title = stringResource(AppStrings.support_chat_toolbar_title),
            subTitle = titleState.value,
            onBack = onBack
        )
        // The body is keyed on the ChatUiState value, so only a change between LOADING, CONTENT
        // and ERROR runs the fade. Updates to messages or text within CONTENT do not.
        AnimatedContent(
            targetState = chatState.value,
            transitionSpec = FadeContentTransition
        ) { state ->
            when (state) {
                ChatUiState.LOADING -> LoadingIndicator()
                ChatUiState.CONTENT -> ChatContent(
                    messages = messagesState.value,
                    listState = listState,
                    text = textState.value,
                    onTextChanged = viewModel::onTextChanged,
                    onSend = viewModel::sendMessage,
                    onAttach = {
                        scope.launch {
                            sheetState.show()
                        }
                    }
                )

                // Retry goes to the view model, and the next loadState value drives this body
                // again.
                ChatUiState.ERROR -> ErrorState(
                    onRetry = { viewModel.retryLoad() }
                )
            }
        }
    }
}

/**
 * Fades the new state in while the old one fades out, using the library's default animation specs.
 */
@OptIn(ExperimentalAnimationApi::class)
private object FadeContentTransition : (AnimatedContentTransitionScope<ChatUiState>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<ChatUiState>): ContentTransform {
        return fadeIn() with fadeOut()
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ColumnScope.SupportChatSheetContent(
    scope: CoroutineScope,
    galleryLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    documentLauncher: ManagedActivityResultLauncher<String, Uri?>,
    viewModel: ChatViewModelBase,
    sheetState: ModalBottomSheetState
) {
    // The sheet lists the file sources, and a selection goes to FileSourceSelectedHandler.
    SourcesItems(
        onSourceSelected = FileSourceSelectedHandler(
            scope = scope,
            galleryLauncher = galleryLauncher,
            documentLauncher = documentLauncher,
            viewModel = viewModel,
            sheetState = sheetState
        )
    )
}

@OptIn(ExperimentalMaterialApi::class)
private class FileSourceSelectedHandler(
    private val scope: CoroutineScope,
    private val galleryLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val documentLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val viewModel: ChatViewModelBase,
    private val sheetState: ModalBottomSheetState
) : (FileSource) -> Unit {
    override fun invoke(source: FileSource) {
        // The hide runs in its own coroutine, so the launcher or camera preparation below starts
        // without waiting for the sheet animation to finish.
        scope.launch { sheetState.hide() }
        when (source) {
            FileSource.GALLERY -> galleryLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )

            FileSource.DOCUMENT -> documentLauncher.launch("*/*")
            // No launcher is called here. The view model sets a new imageUri, and the
            // LaunchedEffect in SupportChatScreen opens the camera with it.
            FileSource.CAMERA -> viewModel.prepareCameraImage()
        }
    }
}

private class CameraCapturedHandler(
    private val viewModel: ChatViewModelBase,
    private val scope: CoroutineScope,
    private val uriState: State<Uri?>,
    private val listState: LazyListState
) : (Boolean) -> Unit {
    /**
     * The pending uri is read before resetImageUri runs, and clearing plus the scroll to index 0
     * happen on both success and cancel.
     */
    override fun invoke(success: Boolean) {
        if (success) {
            // On success with a null pending uri nothing is sent, but the uri is still reset and
            // the list still scrolls.
            uriState.value?.let(viewModel::sendImage)
        }
        viewModel.resetImageUri()
        scope.launch { listState.animateScrollToItem(0) }
    }
}

private class ImagePickedHandler(
    private val context: Context,
    private val viewModel: ChatViewModelBase,
    private val scope: CoroutineScope,
    private val listState: LazyListState
) : (Uri?) -> Unit {
    /**
     * A null uri means the picker returned nothing, which happens on cancel, so nothing is sent
     * and the list does not scroll. The request is ImageOnly, yet the type is still checked, and a
     * uri that UriUtils does not report as an image goes through sendFile.
     */
    override fun invoke(uri: Uri?) {
        if (uri != null) {
            if (UriUtils.isImage(uri, context)) {
                viewModel.sendImage(uri)
            } else {
                viewModel.sendFile(uri)
            }
            scope.launch { listState.animateScrollToItem(0) }
        }
    }
}

private class DocumentPickedHandler(
    private val context: Context,
    private val viewModel: ChatViewModelBase,
    private val scope: CoroutineScope,
    private val listState: LazyListState
) : (Uri?) -> Unit {
    /**
     * Same steps as ImagePickedHandler: a null uri is ignored, otherwise the uri is sent as an
     * image or a file depending on UriUtils.isImage, then the list animates to index 0.
     */
    override fun invoke(uri: Uri?) {
        if (uri != null) {
            if (UriUtils.isImage(uri, context)) {
                viewModel.sendImage(uri)
            } else {
                viewModel.sendFile(uri)
            }
            scope.launch { listState.animateScrollToItem(0) }
        }
    }
}

private object EmptyActionA : () -> Unit {
    override fun invoke() = Unit
}

private object EmptyActionB : () -> Unit {
    override fun invoke() = Unit
}

/**
 * Used as the default onBack of SupportChatScreen, so without a caller's action the back press
 * does nothing.
 */
private object EmptyActionC : () -> Unit {
    override fun invoke() = Unit
}

private object EmptyStringCallback : (String) -> Unit {
    override fun invoke(value: String) = Unit
}

private class DoctorChatArgsParams(private val args: DoctorChatArgs?) : () -> ParametersHolder {
    /**
     * Koin calls this while resolving the view model, and it substitutes DoctorChatArgs() when no
     * args were given.
     */
    override fun invoke(): ParametersHolder {
        return parametersOf(args ?: DoctorChatArgs())
    }
}

/**
 * Suspends until the animated scroll to index 0 ends, or until the calling coroutine is cancelled.
 */
private suspend fun LazyListState.ScrollToItemZeroEffect() {
    animateScrollToItem(0)
}
