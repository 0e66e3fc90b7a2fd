package app.core

import android.net.Uri
import com.core.team.chatdata.api.model.SuggestionRemoteModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The chat screen's state and actions, as its fragment and [ChatContent] read and call them.
 * [Registry2] tells it when the connection goes ([setOffline]) and comes back ([onStateChanged]).
 */
interface ChatViewModelActions {
    val errorMessage: StateFlow<String>
    val isSending: StateFlow<Boolean>
    val inputMode: StateFlow<ChatInputMode>
    val isTyping: StateFlow<Boolean>
    val typingText: StateFlow<String>
    val isHistoryReady: StateFlow<Boolean>
    val isMenuVisible: StateFlow<Boolean>
    val isEnabledState: StateFlow<Boolean>
    val isClosed: StateFlow<Boolean>
    val isLoadingMore: StateFlow<Boolean>
    val messages: StateFlow<List<ChatItem>>
    val fileUri: StateFlow<Uri>
    val isMediaPickerOpen: StateFlow<Boolean>
    val inputText: StateFlow<String>

    /** A downloaded file to open: its Uri and its name. */
    val attachment: StateFlow<Pair<Any?, Any?>?>
    val screenState: StateFlow<ChatViewState>
    val isUploading: StateFlow<Boolean>
    val survey: StateFlow<Survey?>
    val messageBody: StateFlow<String>
    val messageTitle: StateFlow<String>
    val isMessageDialogVisible: StateFlow<Boolean>
    val selectedOptionIndex: StateFlow<Int>
    val remoteFeatureFlag: StateFlow<Boolean>
    val isDialogOpen: StateFlow<Boolean>
    val suggestions: StateFlow<List<SuggestionRemoteModel>>

    fun setOffline(isOffline: Boolean)
    fun onStateChanged(isDeactivated: Boolean)
    fun refreshChatState(showLoading: Boolean)

    /** The input's text changed to [message]. */
    fun clearAndSend(message: String)
    fun sendTextMessage(text: String?)
    fun sendSuggestion(suggestionRemoteModel: SuggestionRemoteModel)
    fun submitIssue()
    fun submitSurveyAnswer(optionId: String)
    fun uploadFile(fileUri: Uri)
    fun resendMessage(resendMessage: Pair<*, *>)
    fun editMessage(model: ChatItem)
    fun retryMessage(item: ChatItem)
    fun deleteMessage(item: ChatItem)
    fun handleItemClick(item: ChatEvent)
    fun handleDeepLink(url: String)
    fun trackScreen(name: String)
    fun resetSelectedOption()
    fun stopSending()
    fun clearError()
    fun setMessageDraft(message: Pair<String, String>, messageId: String)
    fun clearMessageDraft()
    fun showMessageDialog()
    fun openDialog()
    fun hideDialog()
    fun showMenu()
    fun hideMenu()
    fun clearAttachment()
    fun clearFileUri()
    fun setAttachment(downloadedFile: DownloadedFile?)
    fun createImageFile()
    fun openMediaPicker()
    fun hideMediaPicker()
    fun loadOlderMessages()

    /** The other side is typing. */
    fun typingFlow(): Flow<Boolean> = isTyping

    fun errorFlow(): Flow<String> = errorMessage

    /** The typing line's text. */
    fun operatorTextFlow(): Flow<String> = typingText

    /** True once the chat's history is shown, when the screen's title is set. */
    fun titleFlow(): Flow<Boolean> = isHistoryReady

    /** The Uri a photo is to be taken into ([createImageFile]). */
    fun fileFlow(): Flow<Uri> = fileUri

    fun attachmentFlow(): Flow<Pair<Any?, Any?>?> = attachment

    /** True when the user asked to pick photos ([openMediaPicker]). */
    fun chatReadyFlow(): Flow<Boolean> = isMediaPickerOpen
}
