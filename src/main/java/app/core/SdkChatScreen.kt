package app.core

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * The SDK chat screen's view model ([SupportChatScreen] in ChatTopBar.kt): the history's load
 * state, the operator's status (the toolbar's subtitle), the messages newest first, the input, the
 * camera's target uri ([Uri.EMPTY] for none) and a downloaded file to open.
 */
abstract class ChatViewModelBase : ViewModel() {

    enum class ChatUiState { LOADING, CONTENT, ERROR }

    abstract val loadState: StateFlow<ChatUiState>
    abstract val operatorStatus: StateFlow<String?>
    abstract val messages: StateFlow<List<ChatMessage2>>
    abstract val inputText: StateFlow<String>
    abstract val imageUri: StateFlow<Uri?>
    abstract val attachedFile: StateFlow<Uri?>

    abstract fun sendImage(imageUri: Uri)
    abstract fun sendMessage()
    abstract fun resetImageUri()
    abstract fun onTextChanged(newText: String)
    abstract fun clearAttachedFile()
    abstract fun prepareCameraImage()
    abstract fun retryLoad()
    abstract fun sendFile(fileUri: Uri)
}

/** The SDK chat's content: the history (newest at the bottom) above the input. */
@Composable
fun ChatContent(
    messages: List<ChatMessage2>,
    listState: LazyListState,
    text: String,
    onTextChanged: (String) -> Unit,
    onSend: () -> Unit,
    onAttach: () -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        Box(Modifier.weight(1f)) { ChatHistory(chatHistory = messages, lazyListState = listState) }
        ChatInput(text = text, onTextChanged = onTextChanged, onSendClick = onSend, onAttachClick = onAttach)
    }
}

object UriUtils {
    /** Whether the content behind [uri] is an image, by the MIME type its provider gives. */
    fun isImage(uri: Uri, context: Context): Boolean =
        context.contentResolver.getType(uri)?.startsWith("image/") == true
}

/**
 * The SDK chat's conversation ([SupportChatPresenter]): the room's messages newest first, whether
 * the operator is typing, and the user's side: joining a room (the support room when null),
 * sending, deleting a message by its local id, and typing.
 */
interface ChatInteractor {
    val messages: StateFlow<List<Message2>>
    val typing: StateFlow<Boolean>

    suspend fun joinChat(chatRoomId: String?)
    fun addMessage(message: Message2.Sending)
    fun removeMessage(localId: String)
    fun startTyping()
    fun stopTyping()
}
