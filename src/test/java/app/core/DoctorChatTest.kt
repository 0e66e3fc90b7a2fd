package app.core

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub
import stub.server.ChatState
import stub.server.HubClient
import stub.server.chat
import stub.server.emcRecords
import stub.server.StoredFile
import stub.server.files
import java.io.File

/**
 * The doctor's side of the chat hub as the app joins it: once signed in with a PIN, the app connects
 * its chat connection (the support and doctor chats' ChatConnection); a doctor in the user's consultation
 * chat asks over the hub whether the user is there ("ping-client") and the app answers
 * ("pong-client", to that doctor, with the ping's request id); other transient messages get no
 * answer. The consultation's chat opens from its details: its history, the user's message sent
 * over the hub, the doctor's answer coming in.
 */
/** [count] earlier messages of [clientId] in chat [chatId]'s history, "Сообщение 1"… a minute apart, from a day ago. */
internal fun ChatState.history(chatId: String, clientId: String, count: Int) {
    val start = java.time.ZonedDateTime.now().minusDays(1)
    chat(chatId).messages += (1..count).map { n ->
        JsonParser.parseString("""{"messageId": "m-$n", "chatId": "$chatId", "clientId": "$clientId", "message": "Сообщение $n",
            "type": "Text", "creationDate": "${start.plusMinutes(n.toLong())}", "updateDate": "${start.plusMinutes(n.toLong())}"}""").asJsonObject
    }
}

@RunWith(RobolectricTestRunner::class)
class DoctorChatTest {

    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val pins get() = app.dependencies[PinDependencies::class.java] as PinDependencies
    private val doctor = HubClient("doctor-connection", "doctor-1").apply { handshaken = true }
    private val commands = mutableListOf<NavCommand>()
    private val activity by lazy { Robolectric.buildActivity(ChatHost::class.java).setup().get() }

    /** The chat's host, as AppActivity is: no call answered here. */
    class ChatHost : FragmentActivity(), ChatHandlerActivityProvider {
        override fun actionEvents(): Flow<CallRequestData> = emptyFlow()
        override fun chatHandlerEvents(): Flow<CallRequestData> = emptyFlow()
    }

    @Before
    fun pointAtTheStandIn() {
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        // The chat's loader animates without end.
        framesAtAPhonesPace()
    }

    @After
    fun close() = stub.close()

    /**
     * Signs in; returns the user's id once the app's hub connection is up ([hubConnected]; else the
     * chat connects it), the user and the doctor in chat [chatId].
     */
    private fun signedInWithTheDoctorIn(chatId: String, hubConnected: Boolean = true): String {
        // Signed in, the PIN set: the PIN screen then connects the chat hub.
        val userId = runBlocking { stub.signInWithPin(pins.authInteractor).also { if (hubConnected) pins.chatHandler.clearChatComplete() } }
        if (hubConnected) until { stub.state.chat.clients.values.any { it.userId == userId && it.handshaken && !it.closed } }
        stub.state.chat.clients[doctor.token] = doctor
        // A consultation's chat has its patient and doctor from the start: the history may be read before the app's joinChat arrives.
        stub.state.chat.chat(chatId).members += listOf(userId, doctor.userId)
        return userId
    }

    private fun transient(chatId: String, type: String, requestId: Long) = JsonObject().apply {
        addProperty("chatId", chatId)
        addProperty("clientId", doctor.userId)
        addProperty("type", type)
        add("data", JsonObject().apply {
            // The request's doctorId goes by "clientId".
            addProperty("clientId", doctor.userId)
            addProperty("requestId", requestId)
            addProperty("type", type)
        })
    }

    /** The transient messages the doctor's connection has been sent. */
    private fun doctorsTransients(): List<JsonObject> = doctor.outbox.toList()
        .flatMap { it.split(ChatState.RS) }.filter { it.isNotBlank() && it != ChatState.CLOSED }
        .map { JsonParser.parseString(it).asJsonObject }
        .filter { it.get("target")?.asString == "newMessage/transient" }
        .map { it.getAsJsonArray("arguments")[0].asJsonObject }

    /** The screen the app opens next ([commands]), shown. */
    private fun next() {
        settleUntil { commands.any { it is ShowScreenCommand } }
        val screen = commands.firstNotNullOf { (it as? ShowScreenCommand)?.screen } as ButtonItem
        commands.clear()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, screen.createFragment(FragmentFactory())).commitNow()
    }

    /** The input's field shows [text] and its last button, which then sends it, is enabled. */
    private fun sendsTyped(text: String) = nodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == text } &&
        nodes().last { it.config.contains(SemanticsActions.OnClick) }.config.getOrNull(SemanticsProperties.Disabled) == null

    private fun message(text: String) = JsonObject().apply { addProperty("message", text) }

    /**
     * Signed in, consultation c-7's chat opened from its details, showing the doctor's first message
     * (before it, the doctor's [earlier] messages "Сообщение 1"… a minute apart); the user's id.
     * With [firstLookupFails] the chat's first lookup of the consultation fails, and the error
     * screen's retry loads the chat.
     */
    private fun openedConsultationChat(earlier: Int = 0, hubConnected: Boolean = true, firstLookupFails: Boolean = false): String {
        (app.dependencies[EngineDependencies::class.java] as EngineDependencies).listener().onEvent { commands += it }
        val userId = signedInWithTheDoctorIn("chat-c-7", hubConnected)
        stub.state.chat.history("chat-c-7", doctor.userId, earlier)
        val consultation = JsonParser.parseString(
            """{"title": "Терапевт", "text": "", "receiptTime": "${java.time.ZonedDateTime.now().plusHours(1)}", "type": "Telemed",
            "status": "Confirmed", "data": {"id": "c-7", "doctorSpeciality": {"specialityId": "t", "specialityName": "Терапевт", "info": ""},
            "isUrgent": false, "questionForAnamnesis": false}}"""
        ).asJsonObject
        stub.state.emcRecords.consultationsOf(userId) += consultation
        stub.state.chat.post("chat-c-7", doctor.userId, message("Здравствуйте! Опишите, что беспокоит"))

        // The consultation's details, then its chat.
        val details = (app.dependencies[MainScreenDependencies::class.java] as MainScreenDependencies).getFeedDetailsStarter()
        activity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, details.createChat(ChatParams("c-7")).createFragment(FragmentFactory())).commitNow()
        until { shows("Перейти в чат") }
        if (firstLookupFails) stub.state.emcRecords.consultationsOf(userId) -= consultation
        tap("Перейти в чат")
        next()
        if (firstLookupFails) {
            until { shows("Попробуйте позже") }
            stub.state.emcRecords.consultationsOf(userId) += consultation
            // The error's button, beside its texts.
            nodes().first { it.text() == "Попробуйте позже" }.parent!!.children.first { it.config.contains(SemanticsActions.OnClick) }
                .config[SemanticsActions.OnClick].action!!()
        }
        until { shows("Здравствуйте! Опишите, что беспокоит") }
        return userId
    }

    @Test
    fun theConsultationsChatShowsItsHistorySendsTheUsersMessageAndShowsTheDoctorsAnswer() {
        val userId = openedConsultationChat()

        until { nodes().any { it.config.contains(SemanticsActions.SetText) } }
        nodes().first { it.config.contains(SemanticsActions.SetText) }.config[SemanticsActions.SetText].action!!(AnnotatedString("Болит горло"))
        // The send button, the input row's last: it sends once the field shows the text (attaches before).
        until { sendsTyped("Болит горло") }
        nodes().last { it.config.contains(SemanticsActions.OnClick) }.config[SemanticsActions.OnClick].action!!()
        until { stub.state.chat.chat("chat-c-7").messages.any { it.get("clientId").asString == userId } }
        assertEquals("Болит горло", stub.state.chat.chat("chat-c-7").messages.last().get("message").asString)

        stub.state.chat.post("chat-c-7", doctor.userId, message("Принимайте тёплое питьё"))
        until { shows("Принимайте тёплое питьё") }
        assertTrue(shows("Болит горло"))
    }

    @Test
    fun aChatOpenedBeforeTheHubConnectedShowsTheUsersMessage() {
        val userId = openedConsultationChat(hubConnected = false)

        until { nodes().any { it.config.contains(SemanticsActions.SetText) } }
        nodes().first { it.config.contains(SemanticsActions.SetText) }.config[SemanticsActions.SetText].action!!(AnnotatedString("Болит горло"))
        until { sendsTyped("Болит горло") }
        nodes().last { it.config.contains(SemanticsActions.OnClick) }.config[SemanticsActions.OnClick].action!!()
        until { stub.state.chat.chat("chat-c-7").messages.any { it.get("clientId").asString == userId } }
        until { shows("Болит горло") }
        stub.state.chat.post("chat-c-7", doctor.userId, message("Принимайте тёплое питьё"))
        until { shows("Принимайте тёплое питьё") }
    }

    @Test
    fun aChatWhoseFirstLookupFailedShowsTheDoctorsMessagesAfterTheRetry() {
        openedConsultationChat(firstLookupFails = true)
        stub.state.chat.post("chat-c-7", doctor.userId, message("Принимайте тёплое питьё"))
        until { shows("Принимайте тёплое питьё") }
    }

    /**
     * The mark right of the user's message [text] that it was not sent (an image with a tap of its
     * own, which sends it again); the row's hidden marks lie at its start.
     */
    private fun failedMark(text: String) = nodes().lastOrNull { it.text() == text }?.let { message ->
        nodes().firstOrNull {
            it.config.contains(SemanticsActions.OnClick) && it.config.getOrNull(SemanticsProperties.Role) == Role.Image &&
                it.boundsInRoot.left >= message.boundsInRoot.right
        }
    }

    @Test
    fun aMessageWhoseEchoNeverCameIsMarkedAndItsMarkSendsItAgain() {
        val userId = openedConsultationChat()
        // The user's profile loads after the chat hub connected, as after a sign-in.
        runBlocking { (app.dependencies[DoctorChatDependencies::class.java] as DoctorChatDependencies).accountRepository().getAccount(true) }
        val sent = { stub.state.chat.chat("chat-c-7").messages.count { it.get("clientId").asString == userId } }
        // The hub's answers stop reaching the app for a while: the message's echo is lost.
        val connections = stub.state.chat.clients.values.filter { it.userId == userId && !it.closed }
        connections.forEach { it.closed = true }
        until { nodes().any { it.config.contains(SemanticsActions.SetText) } }
        nodes().first { it.config.contains(SemanticsActions.SetText) }.config[SemanticsActions.SetText].action!!(AnnotatedString("Болит горло"))
        until { sendsTyped("Болит горло") }
        nodes().last { it.config.contains(SemanticsActions.OnClick) }.config[SemanticsActions.OnClick].action!!()
        until { sent() == 1 }
        connections.forEach { it.closed = false }

        // No echo within the app's wait: the message is marked as not sent, and shows no time.
        settleUntil(15_000) { until { true }; failedMark("Болит горло") != null }
        val times = { nodes().count { Regex("\\d\\d:\\d\\d").matches(it.text()) } }
        val shownTimes = times()
        failedMark("Болит горло")!!.config[SemanticsActions.OnClick].action!!()
        // Sent again: delivered, with its time.
        until { sent() == 2 && times() == shownTimes + 1 }
    }

    @Test
    fun theChatsTopLoadsItsOlderHistoryPageByPage() {
        openedConsultationChat(earlier = 45)
        // The newest page first; each scroll that stops at the list's top loads the page before it.
        assertTrue(!shows("Сообщение 1"))
        scrolledUpUntilShown("Сообщение 1")
    }

    /** A file of another folder, as a picker hands it: its content Uri. */
    private fun picked(name: String, bytes: ByteArray): Uri = FileProvider.getUriForFile(
        app, "app.core", File(app.cacheDir, "picked/$name").apply { parentFile!!.mkdirs(); writeBytes(bytes) },
    )

    /**
     * Taps the input's button described as [description] (with none, its last: the attach/send
     * button, which picks a file while the field is empty); the picker it opens answers [data].
     */
    private fun pick(description: String?, data: Intent) {
        val button = {
            if (description == null) nodes().lastOrNull { it.config.contains(SemanticsActions.OnClick) }
            else nodes().firstOrNull { description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        }
        until { button() != null }
        generateSequence(button()) { it.parent }.first { it.config.contains(SemanticsActions.OnClick) }.config[SemanticsActions.OnClick].action!!()
        settleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, data)
    }

    /** The user's file messages in chat-c-7 and the files the stand-in keeps under their ids: name to bytes. */
    private fun sentFiles(userId: String): Map<String, ByteArray> = stub.state.chat.chat("chat-c-7").messages.toList()
        .filter { it.get("clientId").asString == userId && it.get("type").asString == "File" }
        .map { it.getAsJsonObject("data") }
        .associate { it.get("fileName").asString to stub.state.files.getValue(it.get("fileId").asString).bytes }

    @Test
    fun aPickedFileAndGalleryPhotosAreUploadedAndSentToTheDoctorAsFiles() {
        forgetFileProviderRoots()
        val userId = openedConsultationChat()

        pick(null, Intent().setData(picked("analysis.pdf", "%PDF-1.4 ОАК".toByteArray())))
        until { "analysis.pdf" in sentFiles(userId) }
        assertEquals("%PDF-1.4 ОАК", String(sentFiles(userId).getValue("analysis.pdf")))
        until { shows("analysis.pdf") }

        val photos = Intent().apply {
            clipData = ClipData.newRawUri("", picked("throat.jpg", ByteArray(0)))
            clipData!!.addItem(ClipData.Item(picked("tongue.jpg", ByteArray(0))))
        }
        pick("Выбрать из галереи", photos)
        until { sentFiles(userId).keys.containsAll(listOf("throat.jpg", "tongue.jpg")) }
        // The photos' bubbles fill the screen: the file's message shows above them.
        scrolledUpUntilShown("analysis.pdf")
        forgetFileProviderRoots()
    }

    @Test
    fun aFileTheDoctorSentIsDownloadedAndOpenedInAViewerOnATap() {
        forgetFileProviderRoots()
        openedConsultationChat()
        stub.state.files["f-1"] = StoredFile("f-1", "conclusion.pdf", "application/pdf", "%PDF-1.4 Заключение".toByteArray())
        stub.state.chat.post("chat-c-7", doctor.userId, JsonObject().apply {
            addProperty("type", "File")
            add("data", JsonObject().apply { addProperty("fileId", "f-1"); addProperty("fileName", "conclusion.pdf") })
        })

        until { shows("conclusion.pdf") }
        tap("conclusion.pdf")
        settleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val view = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("%PDF-1.4 Заключение", app.contentResolver.openInputStream(view.data!!)!!.use { String(it.readBytes()) })
        forgetFileProviderRoots()
    }

    @Test
    fun aFileNameWithAPercentSignShowsAsItIs() {
        openedConsultationChat()
        stub.state.chat.post("chat-c-7", doctor.userId, JsonObject().apply {
            addProperty("type", "File")
            add("data", JsonObject().apply { addProperty("fileId", "f-2"); addProperty("fileName", "Анализы 100%.pdf") })
        })

        until { shows("Анализы 100%.pdf") }
    }

    @Test
    fun theDoctorsPingIsAnsweredWithAPongToThatDoctor() {
        val userId = signedInWithTheDoctorIn("consultation-chat")
        stub.state.chat.sendTo(listOf(userId), "newMessage/transient", transient("consultation-chat", "ping-client", 1))

        until { doctorsTransients().isNotEmpty() }
        val pong = doctorsTransients().single()
        assertEquals("pong-client", pong.get("type").asString)
        assertEquals("doctor-1", pong.get("clientId").asString)
        assertEquals(1L, pong.getAsJsonObject("data").get("requestId").asLong)
        assertTrue(pong.getAsJsonObject("data").get("isPong").asBoolean)
    }

    @Test
    fun onlyAPingIsAnswered() {
        val userId = signedInWithTheDoctorIn("consultation-chat")
        stub.state.chat.sendTo(listOf(userId), "newMessage/transient", transient("consultation-chat", "rtc-offer", 2))
        stub.state.chat.sendTo(listOf(userId), "newMessage/transient", transient("consultation-chat", "ping-client", 3))

        until { doctorsTransients().isNotEmpty() }
        assertEquals(listOf(3L), doctorsTransients().map { it.getAsJsonObject("data").get("requestId").asLong })
    }
}
