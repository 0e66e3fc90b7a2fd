package app.core

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager

/** The chat session's ids for the video call: the user's client id on the chat hub. */
interface ChatRepository4 {
    /** The client id the call's messages go out under ([SessionFactory.createSession]). */
    fun getCookie(): String?

    /** This user's id on the hub, to drop the user's own messages ([TelemedSignalFlow]). */
    val currentId: String?
}

/** Opens the call's signalling over the chat hub: a [WebRtcCallMessenger] for the chat. */
class SessionFactory(private val chatHandler: ChatApi2, private val clientName: String?) {
    fun createSession(cookieString: String?, chatId: String?, telemedChatId: String?): Signaller =
        WebRtcCallMessenger(
            clientId = cookieString.orEmpty(),
            chatId = chatId.orEmpty(),
            clientName = clientName,
            chatHandler = chatHandler,
        )
}

/** Whether a Bluetooth headset is connected now, for the call's audio route. */
class HeadsetInteractor(private val context: Context) {
    fun isBluetoothConnected(): Boolean =
        AudioManagerProvider.from(context).getDevices(AudioManager.GET_DEVICES_OUTPUTS).any {
            it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
        }
}

/** The fragment that hosts the video call (the doctor chat): back to its chat, or the call ended. */
interface CallHostFragment {
    fun openChat()

    fun closeCall()
}

/** How a consultation's call is made, under the app's name for it. */
typealias CallType = com.core.team.chatdata.api.model.request.CallType
