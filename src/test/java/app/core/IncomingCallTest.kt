package app.core

import android.app.Notification
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.isVisible
import androidx.test.core.app.ApplicationProvider
import com.core.team.incomingcall.impl.ui.service.IncomingCallService
import com.core.team.notification.impl.RenHealthFirebaseMessagingService
import com.core.team.renins.app.App
import com.core.team.renins.feature.AppActivity
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.device.DeviceServices
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub
import stub.server.chat

/**
 * A doctor's call: a VoIP push starts the incoming call service, which rings with the doctor's
 * notification; a decline tells the doctor over the chat hub ("rtc-cancel"); an unanswered call
 * ends itself after 40 seconds the same way; a doctor who is no longer there ends it silently.
 */
@RunWith(RobolectricTestRunner::class)
class IncomingCallTest {

    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val pins get() = app.dependencies[PinDependencies::class.java] as PinDependencies
    /**
     * The same id goes into the push data, the stub's chat and the lookup of cancels, so they must
     * agree.
     */
    private val chatId = "consultation-chat"

    /** The main looper's clock (the call's timer runs on it) as the push came and as the call rang. */
    private var pushedAt = 0L
    private var rangAt = 0L

    @Before
    fun pointAtTheStandIn() {
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
    }

    @After
    fun close() = stub.close()

    private fun ringing() = DeviceServices.notifications().filter { it.channelId == "IncomingCallNotificationChannel" }

    /**
     * Transient chat messages whose "type" is "rtc-cancel"; messages with no type are skipped.
     */
    private fun cancels() = stub.state.chat.chat(chatId).transients.filter { it.get("type")?.asString == "rtc-cancel" }

    /** Signed in with the hub connected, a VoIP push for a [callType] call arrives; returns the user's id once the call rings. */
    private fun aDoctorCalls(callType: String = "VIDEO", beforePush: () -> Unit = {}): String {
        val userId = runBlocking { stub.signInWithPin(pins.authInteractor).also { pins.chatHandler.clearChatComplete() } }
        // The cancels the tests look for are read from the chat hub, so this user's connection
        // must be handshaken and still open before the push.
        until { stub.state.chat.clients.values.any { it.userId == userId && it.handshaken && !it.closed } }
        // Making "doctor-1" a member lets the push's callerId refer to someone in the chat.
        stub.state.chat.chat(chatId).members += "doctor-1"
        // Installed before the push, so the call's notification is recorded where ringing() reads
        // it.
        DeviceServices.install()
        // Runs after the hub is up and before the push; one test uses it to drop all refresh
        // tokens.
        beforePush()
        val data = mapOf(
            "voip" to "1", "doctorName" to "Петрова Анна", "doctorSpeciality" to "Терапевт", "doctorImage" to "${stub.baseUrl}avatar.png",
            "chatId" to chatId, "callerId" to "doctor-1", "callType" to callType, "consultationId" to "c1",
        )
        val messaging = Robolectric.buildService(RenHealthFirebaseMessagingService::class.java).create().get()
        pushedAt = SystemClock.uptimeMillis()
        // Every value goes into the Bundle as a string, including the "1" of voip.
        messaging.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }))
        until { ringing().isNotEmpty() }
        rangAt = SystemClock.uptimeMillis()
        return userId
    }

    /**
     * True when the next stopped service recorded by the app shadow is IncomingCallService.
     */
    private fun callEnded() = shadowOf(app).nextStoppedService?.component?.className == IncomingCallService::class.java.name

    @Test
    fun aVoipPushRingsAndDecliningSendsRtcCancelToTheDoctor() {
        aDoctorCalls()
        assertEquals("Петрова Анна", ringing().single().extras.getString(Notification.EXTRA_TITLE))

        // The notification's decline button.
        app.startService(Intent(app, IncomingCallService::class.java).setAction("DECLINE_CALL_ACTION"))
        until { cancels().isNotEmpty() }

        val cancel = cancels().single()
        assertEquals("doctor-1", cancel.get("clientId").asString)
        // The cancel is addressed to the caller and marks the call as finished.
        assertTrue(cancel.getAsJsonObject("data").get("isFinish").asBoolean)
        until { callEnded() }
    }

    @Test
    fun aCallRingsEvenWhenTheSessionCanNoLongerBeRefreshed() {
        // Refresh tokens are cleared only after sign-in and hub connection, so the ring must not
        // depend on refreshing the session.
        aDoctorCalls { stub.state.refreshTokens.clear() }
        assertEquals("Петрова Анна", ringing().single().extras.getString(Notification.EXTRA_TITLE))
    }

    /** The ringing call's full-screen intent opens the incoming call screen, whose accept is tapped; returns it once it asks for permissions. */
    private fun acceptedOnTheCallScreen(callType: String = "VIDEO"): AppActivity {
        framesAtAPhonesPace()
        aDoctorCalls(callType)
        // The activity is started with the intent saved in the notification's full-screen
        // PendingIntent, as the system would.
        val activity = Robolectric.buildActivity(AppActivity::class.java, shadowOf(ringing().single().fullScreenIntent).savedIntent).setup().get()
        val accept = { nodes().lastOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("acceptCallButton") == true } }
        until { accept() != null }

        // The described node may not carry the click itself, so the walk goes up through its
        // parents to the first one with OnClick and invokes that.
        generateSequence(accept()) { it.parent }.first { it.config.contains(SemanticsActions.OnClick) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // A permission request is taken as the sign that the accept went through.
        until { shadowOf(activity).lastRequestedPermission != null }
        return activity
    }

    @Test
    fun acceptingAVideoCallWithoutTheCameraDeclinesIt() {
        val activity = acceptedOnTheCallScreen()
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(Manifest.permission.CAMERA in asked.requestedPermissions)
        // The results array lines up with requestedPermissions: camera denied, everything else
        // granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) {
            if (asked.requestedPermissions[it] == Manifest.permission.CAMERA) PackageManager.PERMISSION_DENIED else PackageManager.PERMISSION_GRANTED
        })
        until { cancels().isNotEmpty() }

        assertEquals("rtc-cancel", cancels().single().getAsJsonObject("data").get("type").asString)
    }

    @Test
    fun anAcceptedVideoCallOpensTheConsultationsChatWithTheCallInItTheCallsChatButtonMakesItSmallAndBackEndsIt() {
        val activity = acceptedOnTheCallScreen()
        // Everything the call asks for is granted, and the microphone, which the call itself needs.
        val asked = shadowOf(activity).lastRequestedPermission
        // Grants are set on the app shadow too, so permission checks made later also succeed.
        shadowOf(app).grantPermissions(*asked.requestedPermissions, Manifest.permission.RECORD_AUDIO)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        val chat = { activity.supportFragmentManager.fragments.filterIsInstance<DoctorChatFragment>().firstOrNull() }
        until { chat()?.childFragmentManager?.fragments.orEmpty().any { it is TelemedVideoChatFragment } }
        val call = chat()!!.childFragmentManager.fragments.filterIsInstance<TelemedVideoChatFragment>().single()
        // An accepted call sends no cancel.
        assertTrue(cancels().isEmpty())
        val videoContainer = chat()!!.requireView().findViewById<View>(R.id.videoContainer)!!

        // The call's chat button: the call goes small over the chat, its controls hidden.
        call.requireView().findViewById<View>(R.id.chatButton)!!.performClick()
        // The chat button shrinks the call's container to its content width.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, videoContainer.layoutParams.width)
        assertFalse(call.requireView().findViewById<View>(R.id.controlsLayout)!!.isVisible)

        // Back on the small call ends it; the chat stays.
        until { videoContainer.width in 1 until chat()!!.requireView().width }
        activity.onBackPressedDispatcher.onBackPressed()
        until { chat()!!.childFragmentManager.fragments.none { it is TelemedVideoChatFragment } }
        assertFalse(videoContainer.isVisible)
    }

    @Test
    fun anAudioCallAsksOnlyForTheMicrophoneAndOpensInTheChatWithTheCameraOff() {
        val activity = acceptedOnTheCallScreen("ONLY_AUDIO")
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(Manifest.permission.RECORD_AUDIO in asked.requestedPermissions && Manifest.permission.CAMERA !in asked.requestedPermissions)
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })

        val chat = { activity.supportFragmentManager.fragments.filterIsInstance<DoctorChatFragment>().firstOrNull() }
        // Also waits for the call's view, since videoSwitch is read from it below.
        until { chat()?.childFragmentManager?.fragments.orEmpty().any { it is TelemedVideoChatFragment && it.view != null } }
        val call = chat()!!.childFragmentManager.fragments.filterIsInstance<TelemedVideoChatFragment>().single()
        assertTrue(cancels().isEmpty())
        // An unchecked video switch means the call opened with the camera off.
        assertFalse(call.requireView().findViewById<android.widget.CompoundButton>(R.id.videoSwitch)!!.isChecked)
    }

    @Test
    fun anUnansweredCallIsCancelledAfterFortySeconds() {
        aDoctorCalls()

        // Idles the main looper up to 39 s after the push. Example: pushedAt 1,000 and now 1,500
        // idle 38,500 ms. The sleep lets work posted from other threads arrive, and idle() runs
        // it; still no cancel is allowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pushedAt + 39_000 - SystemClock.uptimeMillis()))
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(cancels().isEmpty())

        // Then up to 40 s after the ring; exactly one cancel must arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(rangAt + 40_000 - SystemClock.uptimeMillis()))
        until { cancels().isNotEmpty() }
        assertEquals(1, cancels().size)
    }

    @Test
    fun aDoctorNoLongerThereEndsTheCallWithoutACancel() {
        val userId = aDoctorCalls()

        // The stub tells only this user that doctor-1 is unavailable, as a transient in the same
        // chat.
        stub.state.chat.sendTo(listOf(userId), "newMessage/transient", JsonObject().apply {
            addProperty("chatId", chatId)
            addProperty("clientId", "doctor-1")
            addProperty("type", "rtc-available-event")
            add("data", JsonObject().apply {
                addProperty("type", "rtc-available-event")
                addProperty("isRespondentAvailable", false)
            })
        })
        until { callEnded() }

        // Ending for an absent doctor stops the service but sends no rtc-cancel.
        assertTrue(cancels().isEmpty())
    }
}
