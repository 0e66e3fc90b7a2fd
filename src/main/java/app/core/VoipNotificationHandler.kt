package app.core

import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage

/**
 * A VoIP push (a doctor calls): the incoming call service starts with the push's data as its
 * extras (START_SERVICE_ACTION), and rings.
 */
class VoipNotificationHandler(private val context: Context) {
    fun handle(message: RemoteMessage) {
        val intent = Intent("START_SERVICE_ACTION")
            .setClassName(context, "com.core.team.incomingcall.impl.ui.service.IncomingCallService")
        message.data.forEach { (key, value) -> intent.putExtra(key, value) }
        context.startService(intent)
    }
}
