/*
 * Watches a fragment's lifecycle: onStart registers an SMS receiver and onStop unregisters the
 * same instance, so messages are read only between the two. The receiver joins each message's
 * parts and searches them with codePattern. The observer must be added to a lifecycle for either
 * call to run.
 */
package app.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Telephony
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * While its lifecycle is started, reads incoming SMS and hands [onResult] the first four-digit
 * code found in a message. Nothing arrives unless the app may receive SMS.
 */
class ResultObserver(
    private val fragment: Fragment,
    private val onResult: (String) -> Unit,
) : DefaultLifecycleObserver {

    /**
     * The lookarounds reject digits next to the match, so "code 1234." gives "1234", while "12345"
     * gives no match.
     */
    private val codePattern = Regex("""(?<!\d)\d{4}(?!\d)""")

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The parts of a multipart message are joined with no separator before the search, so
            // a code split across parts is still found. A null body counts as empty text.
            Telephony.Sms.Intents.getMessagesFromIntent(intent).orEmpty()
                .joinToString("") { it.messageBody.orEmpty() }
                .let { codePattern.find(it)?.value }
                ?.let(onResult)
        }
    }

    /**
     * requireContext throws if the fragment is not attached, so the observer belongs to a
     * lifecycle that starts only while it is attached.
     */
    override fun onStart(owner: LifecycleOwner) {
        ContextCompat.registerReceiver(
            fragment.requireContext(),
            receiver,
            IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION),
            ContextCompat.RECEIVER_EXPORTED,
        )
    }

    /**
     * Unregistering a receiver that was never registered throws, so every onStop needs an onStart
     * before it.
     */
    override fun onStop(owner: LifecycleOwner) {
        fragment.requireContext().unregisterReceiver(receiver)
    }
}
