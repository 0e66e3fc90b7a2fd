/*
 * Drives a support chat screen. It joins a chat through ChatInteractor, copies the interactor's
 * message and typing flows into state flows for the UI, and passes user actions such as sending
 * text, images and files back to the interactor. Message lists go through MessageItemMapper, whose
 * callbacks start file downloads or remove messages. Downloads run through FileHelper on the IO
 * dispatcher: a usable local Uri is put in attachedFile, and otherwise a copy is made and the
 * message list is mapped again. loadState moves from LOADING to CONTENT or ERROR, and retryLoad
 * repeats the join.
 */
package app.core

import android.net.Uri
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.dranenix.sdk.budu_sdk.impl.ui.screens.support_chat.DoctorChatArgs

internal class DoctorChatViewModel(
    private val args: DoctorChatArgs,
    private val chatInteractor: ChatInteractor,
    private val chatHistoryPresentationModelMapper: MessageItemMapper,
    private val fileRepository: FileHelper
) : ChatViewModelBase() {

    override val loadState = MutableStateFlow(ChatUiState.LOADING)

    override val operatorStatus: MutableStateFlow<String?> = MutableStateFlow(null)

    override val messages: MutableStateFlow<List<ChatMessage2>> = MutableStateFlow(emptyList())

    override val inputText: MutableStateFlow<String> = MutableStateFlow("")

    /**
     * Starts as Uri.EMPTY rather than null, and resetImageUri sets it back to Uri.EMPTY.
     * prepareCameraImage fills it with a new temporary jpg Uri.
     */
    override val imageUri: MutableStateFlow<Uri?> = MutableStateFlow(Uri.EMPTY)

    override val attachedFile: MutableStateFlow<Uri?> = MutableStateFlow(null)

    /**
     * All three start coroutines in viewModelScope, so their collection and the join are cancelled
     * together with the view model.
     */
    init {
        observeMessages()
        observeOperatorStatus()
        loadChatHistory()
    }

    private fun loadChatHistory() {
        viewModelScope.launch {
            loadState.value = ChatUiState.LOADING
            try {
                // An empty chatId is passed as null: "" becomes joinChat(null), while "42" is
                // passed unchanged.
                val chatId = args.chatId.takeIf { it.isNotEmpty() }
                chatInteractor.joinChat(chatId)
                loadState.value = ChatUiState.CONTENT
            } catch (e: Exception) {
                ErrorLogger.log(e)
                loadState.value = ChatUiState.ERROR
            }
        }
    }

    override fun sendImage(imageUri: Uri) {
        chatInteractor.addMessage(Message2.Sending.Image(imageUri))
    }

    override fun sendMessage() {
        chatInteractor.addMessage(Message2.Sending.Text(inputText.value))
        // The input is cleared only after its text has been queued, and stopTyping ends the typing
        // signal that onTextChanged starts on each edit.
        inputText.value = ""
        chatInteractor.stopTyping()
    }

    fun downloadFile(fileId: String, fileName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // An already downloaded file is opened directly
            val file = fileRepository.createTmpFileAsync(fileId, fileName)
            // A null file, or a file that gives a null Uri, falls through to the copy below
            // instead of returning early.
            if (file != null) {
                val uri = fileRepository.fromFile(file)
                if (uri != null) {
                    attachedFile.value = uri
                    return@launch
                }
            }

            try {
                fileRepository.copyToTmpFileAsync(fileId, fileName)
            } catch (e: Exception) {
                MessageLogger.log("Download file failed.\n${e.stackTraceToString()}")
            } finally {
                // Runs whether the copy succeeds or throws, so messages is rebuilt from the
                // interactor's current list after every copy attempt.
                fetchMessages()
            }
        }
    }

    /**
     * The first callback starts a download only for these four event types; the second deletes a
     * message by its id.
     */
    suspend fun mapMessagesToPresentation(list: List<Message2>) = chatHistoryPresentationModelMapper.mapMessages(
        list,
        {
            when (it) {
                is Message2.Received.Image -> downloadFile(it.fileId, it.fileName)
                is Message2.Received.File -> downloadFile(it.fileId, it.fileName)
                is Message2.Sent.Image -> downloadFile(it.fileId, it.fileName)
                is Message2.Sent.File -> downloadFile(it.fileId, it.fileName)
                else -> {}
            }
        },
        { chatInteractor.removeMessage(it.id) }
    )

    suspend fun fetchMessages() {
        // Maps a single snapshot of the interactor's list, while observeMessages maps every
        // emission as it arrives.
        messages.value = mapMessagesToPresentation(chatInteractor.messages.value)
    }

    fun observeMessages() {
        viewModelScope.launch(Dispatchers.IO) {
            // Each emitted list is mapped on the IO dispatcher and replaces messages as a whole,
            // so the mapper output is never merged with an earlier list.
            chatInteractor.messages.collect { list ->
                messages.value = mapMessagesToPresentation(list)
            }
        }
    }

    fun observeOperatorStatus() {
        viewModelScope.launch {
            // A true value shows the fixed operator text, and false sets the status to null.
            chatInteractor.typing.collect { isOnline ->
                operatorStatus.value = if (isOnline) "Вам пишет оператор" else null
            }
        }
    }

    override fun resetImageUri() {
        imageUri.value = Uri.EMPTY
    }

    override fun onTextChanged(newText: String) {
        inputText.value = newText
        chatInteractor.startTyping()
    }

    override fun clearAttachedFile() {
        attachedFile.value = null
    }

    override fun prepareCameraImage() {
        imageUri.value = fileRepository.createTmpFile("jpg")
    }

    override fun retryLoad() {
        loadChatHistory()
    }

    override fun sendFile(fileUri: Uri) {
        chatInteractor.addMessage(Message2.Sending.File(fileUri))
    }
}
