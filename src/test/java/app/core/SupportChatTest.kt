package app.core

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub
import stub.server.SupportQueue
import stub.server.chat
import stub.server.supportChat
import stub.server.supportTask

/**
 * The support chat as the app opens it (its starter, the screen over the app's
 * SupportChatDependencies) with the booking form its links open, and its routing over the app's support task client
 * (SupportTaskRepositoryImpl on the app's ClientConfig): the survey asked in the user's support chat
 * puts the chat in the chosen operators' queue; an answer the survey doesn't offer is refused and
 * the survey stays.
 */
@RunWith(RobolectricTestRunner::class)
class SupportChatTest {

    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val pins get() = app.dependencies[PinDependencies::class.java] as PinDependencies
    private val auth get() = app.dependencies[AuthDependencies::class.java] as AuthDependencies
    private val screen = lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup() }
    private val activity get() = screen.value.get()
    private val commands = mutableListOf<NavCommand>()
    // Made after pointAt: the client keeps the base URL it was made with (Koin's single outlives a test).
    private val tasks by lazy { SupportTaskClient(createAuthClient(GlobalContext.get().get(), GlobalContext.get().get())) }
    private val routing by lazy { SupportTaskRepositoryImpl(tasks) }

    @Before
    fun pointAtTheStandIn() {
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        auth.navigatorHolder.onEvent { commands += it }
        listOf(SupportQueue("medical", "Medical help"), SupportQueue("policy", "Policy questions"))
            .forEach { stub.state.supportTask.queues[it.id] = it }
    }

    @After
    fun close() {
        // The screens' loaders animate for as long as they are shown: they would hold up the next test.
        if (screen.isInitialized()) screen.value.pause().stop().destroy()
        stub.close()
    }

    /** Signs in with an SMS code and a PIN; returns the id of the user's support chat. */
    private fun supportChatOfASignedInUser(): String = runBlocking {
        val userId = stub.signInWithPin(pins.authInteractor)
        stub.state.supportChat.supportChat(stub.state.chat, userId).chatId
    }

    /** The support chat, shown as the app opens it (the operator's [earlier] messages "Сообщение 1"… in its history), its survey answered; returns its id. */
    private fun openedSupportChat(earlier: Int = 0): String {
        // The chat's and the booking form's loaders are endless animations.
        framesAtAPhonesPace()
        val chatId = supportChatOfASignedInUser()
        stub.state.chat.history(chatId, "operator", earlier)
        val chat = auth.supportChatStarter.start(ChatInitParams(ChatType.SUPPORT)).createFragment(FragmentFactory())
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, chat).commitNow()
        until { shows("Policy questions") }
        tap("Policy questions")
        until { nodes().any { it.config.contains(SemanticsActions.SetText) } }
        // The chat's hub connected (a message written before that isn't sent, none comes in).
        until { stub.state.chat.clients.values.any { it.handshaken && !it.closed } }
        return chatId
    }

    @Test
    fun theSupportChatAsksItsSurveyThenSendsTheUsersMessage() {
        val chatId = openedSupportChat()
        assertEquals(1, stub.state.supportTask.queues.getValue("policy").waiting.size)

        nodes().first { it.config.contains(SemanticsActions.SetText) }.config[SemanticsActions.SetText].action!!(AnnotatedString("Нужна справка"))
        // The send button, the input row's last.
        until { nodes().last { it.config.contains(SemanticsActions.OnClick) }.config.getOrNull(SemanticsProperties.Disabled) == null }
        nodes().last { it.config.contains(SemanticsActions.OnClick) }.config[SemanticsActions.OnClick].action!!()
        // Delivered (the hub echoed it): the message shows and the field is empty for the next one.
        val delivered = { shows("Нужна справка") && nodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "" } }
        until(delivered)
        assertTrue(delivered())
        assertEquals(listOf("Нужна справка"), stub.state.chat.chats.getValue(chatId).messages.map { it.get("message").asString })
    }

    @Test
    fun anEmptyChatShowsItsEmptyMessage() {
        openedSupportChat()
        assertTrue(shows("Здесь пока нет сообщений"))
    }

    @Test
    fun theChatsTopLoadsItsOlderHistoryPageByPage() {
        openedSupportChat(earlier = 45)
        assertFalse(shows("Сообщение 1"))
        scrolledUpUntilShown("Сообщение 1")
    }

    @Test
    fun theOperatorsBookingLinkOpensTheFormInAWebViewSessionOfItsOwn() {
        forgetSdkLookups()
        val chatId = openedSupportChat()
        val link = "Запись: https://example.org/appointment?chatId=visit-1"
        stub.state.chat.post(chatId, "operator", JsonObject().apply { addProperty("message", link) })
        until { shows(link) }
        tap(link)
        settleUntil { commands.any { it is ShowScreenCommand } }
        val form = (commands.filterIsInstance<ShowScreenCommand>().single().screen as ButtonItem).createFragment(FragmentFactory())
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, form).commitNow()

        // The app's session gives a one-time token, which the SDK trades for its web view session.
        until { runCatching { form.webView() }.getOrNull()?.let { shadowOf(it).lastLoadedUrl } != null }
        val page = Uri.parse(shadowOf(form.webView()).lastLoadedUrl)
        assertEquals(stub.baseUrl + "api/appointment-form", page.buildUpon().clearQuery().build().toString())
        assertEquals("visit-1", page.getQueryParameter("chatId"))
        assertTrue(stub.log.any { "webviewapigateway/v1/Auth/WebView/Token/NewSession -> 200" in it })
        assertFalse(page.getQueryParameter("refreshToken").isNullOrEmpty())
        assertFalse(stub.state.refreshTokens.containsKey(page.getQueryParameter("refreshToken")))
    }

    @Test
    fun aRefusedSessionShowsTheFormsErrorInsteadOfThePage() {
        forgetSdkLookups()
        framesAtAPhonesPace()
        supportChatOfASignedInUser()
        // The backend no longer knows the app's session.
        stub.state.refreshTokens.clear()
        val form = auth.supportChatStarter.createAppointmentScreen(AppointmentInitParams("visit-1")).createFragment(FragmentFactory())
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, form).commitNow()

        until { shows("Ошибка") }
        assertTrue(shows("Ошибка"))
        assertTrue(runCatching { form.webView() }.isFailure)
        assertFalse(stub.log.any { "webviewapigateway" in it })
    }

    @Test
    fun theRoutingSurveyPutsTheChatInTheChosenQueue() = runBlocking {
        val chatId = supportChatOfASignedInUser()
        assertFalse(tasks.hasActiveTasks())

        val survey = routing.getSurvey(chatId)!!
        assertEquals(listOf("Medical help", "Policy questions"), survey.options!!.map { it.label })
        routing.answerSurvey(survey.eventId, survey.options!!.single { it.label == "Policy questions" }.value)

        assertTrue(tasks.hasActiveTasks())
        val place = tasks.getQueuePosition("policy")
        assertEquals(1, place.position)
        assertEquals(1, place.totalCount)
        // Answered once: the chat is not asked again.
        assertTrue(runCatching { routing.getSurvey(chatId) }.isFailure)
    }

    @Test
    fun anAnswerTheSurveyDoesNotOfferIsRefusedAndTheSurveyStays() = runBlocking {
        val chatId = supportChatOfASignedInUser()
        val survey = routing.getSurvey(chatId)!!

        try {
            routing.answerSurvey(survey.eventId, "cardiology")
            fail("an option the survey doesn't offer was taken")
        } catch (expected: Exception) {
        }

        assertFalse(tasks.hasActiveTasks())
        assertEquals(survey.eventId, routing.getSurvey(chatId)!!.eventId)
    }
}
