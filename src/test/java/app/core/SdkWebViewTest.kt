package app.core

import android.content.Intent
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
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
import ru.dranenix.sdk.budu_sdk.activities.BuduSdkActivity
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub

/** The booking SDK's own activity, as a push shows it, once the app has given the SDK its session. */
@RunWith(RobolectricTestRunner::class)
class SdkWebViewTest {

    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * A getter, so the dependencies are looked up again on each read.
     */
    private val chat get() = app.dependencies[SupportChatDependencies::class.java] as SupportChatDependencies

    @Before
    fun pointAtTheStandIn() {
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        forgetSdkLookups()
    }

    @After
    fun close() = stub.close()

    /**
     * Each pair becomes a string extra. setup() takes the activity through creation and resume, so
     * isFinishing already shows whether it closed itself while starting.
     */
    private fun sdkActivity(vararg extras: Pair<String, String>) =
        Robolectric.buildActivity(BuduSdkActivity::class.java, Intent(app, BuduSdkActivity::class.java).apply { extras.forEach { putExtra(it.first, it.second) } })
            .setup().get()

    @Test
    fun aWebViewPushOpensItsPageInTheSdksOwnSession() {
        val sessions = app.dependencies[PinDependencies::class.java] as PinDependencies
        runBlocking { stub.signInWithPin(sessions.authInteractor) }
        // The app hands the SDK a session, as its booking form does.
        val token = runBlocking { chat.authRepository2.exchangeToken(chat.authRepository2.getEncryptedRefreshToken()!!) }
        // Handed over before the activity below is built.
        SdkLauncher.instance.refreshSession(token)

        val page = stub.baseUrl + "api/webview/checkup"
        val activity = sdkActivity("pushType" to "webview", "webviewUrl" to page)
        // A lambda, read again on every poll: the WebView is the container's first child and is
        // null until the SDK adds it.
        val webView = { activity.findViewById<android.view.ViewGroup>(ViewIds.vgBuduSdkContainer)?.getChildAt(0) as? WebView }
        until { webView()?.let { shadowOf(it).lastLoadedUrl } != null }
        val shown = android.net.Uri.parse(shadowOf(webView()!!).lastLoadedUrl)
        // The query is dropped before comparing, so ".../api/webview/checkup?refreshToken=x"
        // reduces to the bare page.
        assertEquals(page, shown.buildUpon().clearQuery().build().toString())
        // Not the app's token: the web view session's, which the SDK was given for it.
        assertFalse(shown.getQueryParameter("refreshToken") in listOf(null, "", token))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun withoutExtrasOrPushTypeItCloses() {
        // Two cases: no extras at all, and a URL without a pushType.
        assertTrue(sdkActivity().isFinishing)
        assertTrue(sdkActivity("webviewUrl" to stub.baseUrl).isFinishing)
    }
}
