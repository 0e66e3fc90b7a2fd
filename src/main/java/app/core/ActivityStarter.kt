package app.core

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

/**
 * Starts activities for links the app hands to other apps. A missing context does nothing; when no
 * installed app can take the intent, [start] calls its onActivityNotFound instead of throwing.
 */
object ActivityStarter {

    fun start(context: Context?, intent: Intent, onActivityNotFound: () -> Unit) {
        if (context == null) return
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            onActivityNotFound()
        }
    }
}
