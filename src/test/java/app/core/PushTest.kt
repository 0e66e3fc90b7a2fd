package app.core

import android.app.NotificationManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.core.team.notification.impl.RenHealthFirebaseMessagingService
import com.core.team.renins.app.App
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.core.team.renins.feature.AppActivity
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub
import stub.server.signIn

/** Push messages through the messaging service the manifest declares, as the system delivers them. */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    /**
     * A fresh backend per test instance; its baseUrl also serves as the shop push's page address.
     */
    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val service by lazy { Robolectric.buildService(RenHealthFirebaseMessagingService::class.java).create().get() }
    /**
     * A getter, so each read lists the notifications posted so far.
     */
    private val shown get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun pointAtTheStandIn() {
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
    }

    @After
    fun close() = stub.close()

    /**
     * Each pair becomes one string extra of the bundle the RemoteMessage is built from.
     */
    private fun message(vararg data: Pair<String, String>) = RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } })

    /** A push of [data] arrives and its notification is tapped, not on the first start (the emergency intro was seen): the started app's screens. */
    private fun appStartedByTapping(vararg data: Pair<String, String>): FragmentManager {
        framesAtAPhonesPace()
        service.onMessageReceived(message(*data))
        // single() fails the test unless exactly one notification was posted; its content intent's
        // saved intent is what a tap would launch.
        val tap = shadowOf(shown.single().contentIntent).savedIntent
        (app.dependencies[LaunchDependencies::class.java] as LaunchDependencies).homePreferencesSource.setEmergencyIntroShown(true)
        // setup() takes the activity through create, start and resume with the tapped intent, so
        // the app handles the push as its start.
        return Robolectric.buildActivity(AppActivity::class.java, tap).setup().get().supportFragmentManager
    }

    @Test
    fun aTelemedChatPushShowsOnItsChannelAndItsTapOpensThatChat() {
        service.onMessageReceived(message("title" to "Врач", "body" to "Ответил", "click_action" to "telemed_chat", "consultationId" to "c1", "chatId" to "ch1"))

        val notification = shown.single()
        // The telemed_chat action puts the notification on the telemed channel, and the chat id
        // reaches the URI as a query parameter.
        assertEquals("TelemedNotificationChannel", notification.channelId)
        assertEquals("Врач", notification.extras.getString(android.app.Notification.EXTRA_TITLE))
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals("/telemed_chat", opens.data!!.path)
        assertEquals("ch1", opens.data!!.getQueryParameter("chatId"))
    }

    @Test
    fun aPushWithoutTitleOrBodyShowsNothing() {
        // The message has a body and an action but no title, and the assertion shows that this
        // alone means no notification.
        service.onMessageReceived(message("body" to "Ответил", "click_action" to "telemed_chat"))

        assertTrue(shown.isEmpty())
    }

    @Test
    fun aNewTokenIsKeptAndSentToTheInstallationsEndpoint() {
        service.onNewToken("fcm-1")
        settleUntil { "fcm-1" in stub.state.signIn.publicPushTokens }

        assertEquals("fcm-1", (app.dependencies[NotificationDependencies::class.java] as NotificationDependencies).fcmTokenStore.getToken())
        assertTrue("fcm-1" in stub.state.signIn.publicPushTokens)
    }

    @Test
    fun aTappedShopPushStartsTheAppOnItsPage() {
        val screens = appStartedByTapping("title" to "Скидка", "body" to "Акция", "click_action" to "open_budu_shop", "url" to "${stub.baseUrl}sale")
        settleUntil { screens.findFragmentById(R.id.container) is ShopWebViewFragment }

        assertTrue(screens.findFragmentById(R.id.container) is ShopWebViewFragment)
    }

    @Test
    fun aTappedConsultationPushStartsTheAppOnThatConsultation() {
        val screens = appStartedByTapping("title" to "Консультация", "body" to "Скоро начнётся", "click_action" to "telemed_event", "consultationId" to "c1")
        settleUntil { screens.findFragmentById(R.id.container) is TelemedDetailsFragment }

        // The consultation id from the push reaches the details screen as its chat params'
        // threadId.
        assertEquals("c1", screens.findFragmentById(R.id.container)!!.initParamsLazy<ChatParams>().value.threadId)
    }

    @Test
    fun aTappedHealthIndexPushBeforeAnyTestOpensTheTestOverTheCardTab() {
        val screens = appStartedByTapping("title" to "Индекс", "body" to "Узнайте свой", "click_action" to "deep_link", "deep_link" to "exampleapp://links.example/medcard/health/healthindex")
        // The wait accepts either screen, so routing to the recommendations ends the wait and then
        // fails the assertion instead of timing out.
        settleUntil { screens.findFragmentById(R.id.container).let { it is WebScreenFragment || it is RecommendationsFragment } }

        assertTrue(screens.findFragmentById(R.id.container) is WebScreenFragment)
    }

    /** The app started by tapping a push whose deep link is [link]: the screen it shows, a [T]. */
    private inline fun <reified T : Fragment> startedOn(link: String): T {
        val screens = appStartedByTapping("title" to "Ссылка", "body" to link, "click_action" to "deep_link", "deep_link" to "exampleapp://links.example/$link")
        settleUntil { screens.findFragmentById(R.id.container) is T }
        // Cancelling every notification keeps the next call's shown.single() from also seeing this
        // push.
        app.getSystemService(NotificationManager::class.java)!!.cancelAll()
        return screens.findFragmentById(R.id.container) as T
    }

    @Test
    fun tappedLinksStartTheAppOnTheirScreensWithTheirParameters() {
        val doctors = startedOn<TelemedDoctorsFragment>("telemed/select_doctor?specialityId=cardiologist&specialityName=Кардиолог")
        assertEquals("cardiologist", doctors.initParamsLazy<AppointmentRequest>().value.specialityId)
        val question = startedOn<WebScreenFragment>("useful/popularquestion?id=q-7")
        // The web view's URL is loaded after the fragment shows, so the test waits for a last
        // loaded URL before checking its path.
        settleUntil { shadowOf(question.webView()).lastLoadedUrl != null }
        assertTrue(shadowOf(question.webView()).lastLoadedUrl.endsWith("/webview/popular-questions/q-7"))
        assertEquals("f-1", startedOn<DocumentInfoFragment>("medcard/opendocument?fileId=f-1").initParamsLazy<DocumentInfoInitParams>().value.document.fileId)
        assertEquals("a-1", startedOn<AssistingFragment>("medcard/assisting/eventcard?assistingId=a-1").initParamsLazy<AssistingPresenter>().value.eventId)
        // Without a subscription the doctor choice for a speciality's code goes on to the specialities.
        startedOn<SpecialistsFragment>("home/docselect?specializationCode=THERAPIST")
    }

    @Test
    fun aTappedNpsSurveyPushOpensTheSurveyWhoseNegativeAnswerShowsItsResultPage() {
        val screens = appStartedByTapping("title" to "Оцените нас", "body" to "Порекомендуете?", "click_action" to "deep_link", "deep_link" to "exampleapp://links.example/webview/feedback/NPS")
        settleUntil { screens.findFragmentById(R.id.container) is WebScreenFragment }
        val survey = screens.findFragmentById(R.id.container)!!
        settleUntil { shadowOf(survey.webView()).lastLoadedUrl != null }
        assertTrue(shadowOf(survey.webView()).lastLoadedUrl.endsWith("/webview/feedback/NPS"))

        // follow reports whether the app's web client overrides the navigation; true here is
        // followed by the result page's texts.
        assertTrue(survey.follow("/webview/feedback/NPS/negative"))
        // until lays out the Compose views on each check, so the result page's texts become
        // visible to the semantics lookup.
        until { shows("Мы разберёмся и постараемся стать лучше") }
        assertTrue(shows("Спасибо за оценку!"))
    }
}
