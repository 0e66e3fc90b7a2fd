package app.core

import android.Manifest
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.core.team.chatdata.api.model.request.DoctorInfoModel
import com.core.team.chatdata.api.model.request.TelemedDataRequest
import com.core.team.renins.app.App
import com.google.gson.JsonObject
import com.google.gson.JsonParser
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
import org.robolectric.shadows.AudioDeviceInfoBuilder
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub
import stub.server.ChatState
import stub.server.HubClient
import stub.server.chat

/**
 * The doctor's video call in the consultation's chat, the call screen embedded as the doctor chat
 * embeds it (in its videoContainer): the call enters the chat hub's call, asks who is there and
 * offers its media to the doctor's connection; the doctor's SDP answer connects it; ending the call
 * sends the hangup to the doctor, and the doctor's hangup closes the call.
 */
@RunWith(RobolectricTestRunner::class)
class VideoCallTest {

    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val pins get() = app.dependencies[PinDependencies::class.java] as PinDependencies
    private val chatId = "consultation-chat"
    private val doctor = HubClient("doctor-connection", "doctor-1").apply { handshaken = true }

    /** The doctor chat's place for the call (DoctorChatFragment's R.id.videoContainer) and its host's part. */
    class CallHost : Fragment(), CallHostFragment {
        var video: TelemedVideoChatFragment? = null
        var closed = false

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = R.id.videoContainer }

        fun receiveDoctorCall(params: TelemedVideoChatFragment.Params) {
            video = TelemedVideoChatFragment.newInstance(params) as TelemedVideoChatFragment
            childFragmentManager.beginTransaction().replace(R.id.videoContainer, video!!).commit()
        }

        override fun openChat() = Unit

        override fun closeCall() {
            closed = true
            video?.let { childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
            video = null
        }
    }

    @Before
    fun pointAtTheStandIn() {
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
    }

    @After
    fun close() = stub.close()

    /** The transient messages the doctor's connection has been sent. */
    private fun doctorsTransients(): List<JsonObject> = doctor.outbox.toList()
        .flatMap { it.split(ChatState.RS) }.filter { it.isNotBlank() && it != ChatState.CLOSED }
        .map { JsonParser.parseString(it).asJsonObject }
        .filter { it.get("target")?.asString == "newMessage/transient" }
        .map { it.getAsJsonArray("arguments")[0].asJsonObject }

    private fun doctorGot(type: String) = doctorsTransients().filter { it.get("type").asString == type }

    /** Signed in with the hub connected and the doctor in the chat, the doctor's video call is taken; returns the user's id and the host. */
    private fun aVideoCallOffered(): Pair<String, CallHost> {
        val userId = runBlocking { stub.signInWithPin(pins.authInteractor).also { pins.chatHandler.clearChatComplete() } }
        until { stub.state.chat.clients.values.any { it.userId == userId && it.handshaken && !it.closed } }
        stub.state.chat.clients[doctor.token] = doctor
        stub.state.chat.chat(chatId).members += doctor.userId
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = CallHost()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val call = TelemedDataRequest(type = null, sender = null, consultationId = "c1", doctor = DoctorInfoModel("Петрова Анна", "Терапевт", null))
        host.receiveDoctorCall(TelemedVideoChatFragment.Params(bookingRequest = CallType.VIDEO, chatId = chatId, telemedData = call))

        until { doctorGot("video-offer").isNotEmpty() }
        return userId to host
    }

    private fun fromTheDoctor(userId: String, type: String, data: JsonObject.() -> Unit = {}) =
        stub.state.chat.sendTo(listOf(userId), "newMessage/transient", JsonObject().apply {
            addProperty("chatId", chatId)
            addProperty("clientId", doctor.userId)
            addProperty("type", type)
            add("data", JsonObject().apply {
                addProperty("type", type)
                add("sender", JsonObject().apply {
                    addProperty("chatId", chatId)
                    addProperty("clientId", doctor.userId)
                    addProperty("connectionId", doctor.token)
                })
                data()
            })
        })

    @Test
    fun theDoctorsAnswerConnectsTheCallAndEndingItSendsTheHangup() {
        val (userId, host) = aVideoCallOffered()
        val offer = doctorGot("video-offer").single()
        assertEquals(listOf(doctor.token), offer.getAsJsonArray("connectionIds").map { it.asString })
        assertEquals("offer", offer.getAsJsonObject("data").getAsJsonObject("sdp").get("type").asString)
        assertTrue(offer.getAsJsonObject("data").getAsJsonObject("sdp").get("sdp").asString.contains("m=audio"))
        assertEquals("Петрова Анна", host.requireView().findViewById<TextView>(R.id.doctorName)!!.text.toString())

        val propsBefore = doctorGot("rtc-send-props").size
        fromTheDoctor(userId, "video-answer") {
            add("sdp", JsonObject().apply {
                addProperty("type", "answer")
                addProperty("sdp", "v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\n")
            })
        }
        // The answer taken, and again once the doctor's video arrives, the call tells the doctor its
        // media (the microphone on, no camera).
        until { doctorGot("rtc-send-props").size >= propsBefore + 2 }
        val props = doctorGot("rtc-send-props").last().getAsJsonObject("data")
        assertEquals(false, props.get("isMute").asBoolean)
        assertEquals(true, props.get("isHidden").asBoolean)

        host.requireView().findViewById<View>(R.id.endCallButton)!!.performClick()
        until { doctorGot("hangup").isNotEmpty() }
        assertTrue(host.closed)
        assertEquals(userId, doctorGot("hangup").single().getAsJsonObject("data").getAsJsonObject("sender").get("clientId").asString)
    }

    @Test
    fun aVideoCallAsksForTheCameraAndTurnsItOnOnlyOnceGranted() {
        val (_, host) = aVideoCallOffered()
        val camera = host.requireView().findViewById<android.widget.CompoundButton>(R.id.videoSwitch)!!
        val activity = host.requireActivity()
        var answered: Any? = null
        /** The permission helper's request for the camera, answered [granted] or not. */
        fun answerTheCamera(granted: Boolean) {
            until { shadowOf(activity).lastRequestedPermission.let { it != null && it !== answered } }
            val asked = shadowOf(activity).lastRequestedPermission
            answered = asked
            assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
            if (granted) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                intArrayOf(if (granted) android.content.pm.PackageManager.PERMISSION_GRANTED else android.content.pm.PackageManager.PERMISSION_DENIED))
        }

        // The video call asks as it starts; refused, the camera stays off.
        answerTheCamera(granted = false)
        settleFor(1_000)
        assertFalse(camera.isChecked)
        // Switched on, it asks again; granted, the camera is on.
        camera.performClick()
        answerTheCamera(granted = true)
        until { camera.isChecked }
        assertTrue(camera.isChecked)
    }

    @Test
    fun theMicrophoneSwitchMutesTheUserForTheDoctorAndTheAudioSheetMovesTheSoundFromTheSpeakerToTheEarpiece() {
        val audio = shadowOf(app.getSystemService(AudioManager::class.java))
        audio.setAvailableCommunicationDevices(listOf(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE, AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)
            .map { AudioDeviceInfoBuilder.newBuilder().setType(it).build() })
        val (_, host) = aVideoCallOffered()
        val sound = { app.getSystemService(AudioManager::class.java)!!.communicationDevice?.type }
        // A video call starts on the speaker.
        until { sound() != null }
        assertEquals(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, sound())

        // The microphone switched off: the doctor is told the user is muted.
        host.requireView().findViewById<View>(R.id.micSwitch)!!.performClick()
        until { doctorGot("rtc-send-props").lastOrNull()?.getAsJsonObject("data")?.get("isMute")?.asBoolean == true }
        assertEquals(true, doctorGot("rtc-send-props").last().getAsJsonObject("data").get("isMute").asBoolean)

        // The audio button's sheet: the phone chosen, the sound goes to the earpiece.
        host.requireView().findViewById<View>(R.id.selectAudioButton)!!.performClick()
        until { shows("Телефон") }
        tap("Телефон")
        until { sound() == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE }
        assertEquals(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE, sound())
    }

    @Test
    fun theDoctorsHangupClosesTheCall() {
        val (userId, host) = aVideoCallOffered()

        fromTheDoctor(userId, "hangup")
        until { host.closed }
        assertTrue(host.childFragmentManager.fragments.isEmpty())
    }
}
