/*
 * Models chat entries as a closed set of immutable variants: incoming and outgoing text, image and
 * file, plus an end-of-history marker. Each variant passes its id to the base constructor, so
 * messageId and id always match.
 */
package app.core

sealed class ChatMessage2(val messageId: String) {
    abstract val id: String

    enum class SendStatus { SENDING,SENT,SEND_FAILED }
    sealed class DownloadState{
        object NotStarted:DownloadState()
        object Downloaded:DownloadState()
    }
    data class IncomingText(override val id:String,val text:String,val time:String):ChatMessage2(id)
    data class IncomingImage(override val id:String,val source:String?,val time:String,val onClick:()->Unit):ChatMessage2(id)
    data class IncomingFile(override val id:String,val fileName:String,val extension:String,val size:String?,val time:String,val downloadState:DownloadState,val onClick:()->Unit):ChatMessage2(id)
    /**
     * Outgoing variants start as SENDING with no-op callbacks; the lambdas count in data-class
     * equals by reference.
     */
    data class OutputImage(override val id: String, val source: Any, val time:String,val status:SendStatus= SendStatus.SENDING, val onClick:()->Unit={},val onDelete:()->Unit={},val onSendRetry:()->Unit={}):ChatMessage2(id)

    data class OutputText(override val id: String,val text:String, val time:String,val status:SendStatus= SendStatus.SENDING,val onDelete:()->Unit={},val onSendRetry:()->Unit={}):ChatMessage2(id)

    data class OutputFile(override val id:String,val fileName:String,val extension:String,val size:String?,val time:String,val downloadState:DownloadState,val status:SendStatus= SendStatus.SENDING,val onClick:()->Unit={},val onDelete:()->Unit={},val onSendRetry:()->Unit={}):ChatMessage2(id)
    /**
     * The default id is read from the clock at each construction, so markers made within one
     * millisecond share an id.
     */
    data class SystemEndOfHistory(override val id:String=System.currentTimeMillis().toString()):ChatMessage2(id)
}
