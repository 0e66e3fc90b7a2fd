/*
 * Tests the guarantee letters screen reached from the More tab, signed in by SMS code as the
 * stub's seeded user. letters() runs the More view model's click, shows the opened screen in one
 * lazily built activity and waits until the letters have loaded. Each letter is paired with a
 * NavigationEvent that says what a tap does. Tests pass a letter to handleResult, watch that event
 * change, and count the matching backend calls in the stub's log.
 */
package app.core

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import java.time.ZonedDateTime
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
import stub.server.SmsCode
import stub.server.guarantee
import stub.server.signIn

/** The guarantee letters as the More tab opens them, for the seeded user who has two. */
@RunWith(RobolectricTestRunner::class)
class GuaranteeLettersTest {

    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val launch get() = app.dependencies[LaunchDependencies::class.java] as LaunchDependencies
    private val opened = mutableListOf<Screen>()
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    @Before
    fun signIn() {
        forgetFileProviderRoots()
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        (app.dependencies[EngineDependencies::class.java] as EngineDependencies).listener().onEvent { commands ->
            commands.filterIsInstance<ShowScreenCommand>().forEach { opened += it.screen }
        }
        val now = ZonedDateTime.now()
        // A code stored under the key "sms", valid for five minutes from now, lets authenticate
        // sign in with 1111.
        stub.state.signIn.smsCodes["sms"] = SmsCode("79007654321", "1111", now.plusMinutes(5), now)
        runBlocking { launch.authInteractor.authenticate("sms", "1111") }
    }

    @After
    fun close() {
        stub.close()
        forgetFileProviderRoots()
    }

    /** The More tab's "Гарантийные письма" tapped; the screen it opens, shown, and its letters. */
    private fun letters(): Pair<GuaranteeLetterViewModel, List<GuaranteeLetterUiModel>> {
        val tab = MoreFragment()
        MoreComponent.createComponent(app.dependencies[MoreDependencies::class.java] as MoreDependencies).inject(tab)
        tab.viewModelFactory.create().onGuaranteeDocumentsClicked()
        settleUntil { opened.isNotEmpty() }
        // single() requires that exactly one screen was shown. opened is then cleared, so a later
        // letters() call sees only its own screen.
        val screen = (opened.single() as ButtonItem).createFragment(FragmentFactory())
        opened.clear()
        // add, not replace, so a second letters() call puts another screen on top of the same
        // activity.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        settleUntil { screen.viewModelStore.keys().any { it.endsWith(GuaranteeLetterViewModel::class.java.name) } }
        val letters = ViewModelProvider(screen)[GuaranteeLetterViewModel::class.java]
        // Both conditions are needed, so the wait doesn't end on an empty list shown before
        // loading finishes.
        settleUntil { !letters.state.value.loading && letters.state.value.guaranteeDocuments.isNotEmpty() }
        return letters to letters.state.value.guaranteeDocuments.map { it.first }
    }

    /**
     * This finds one letter's event by its number. single() throws when none or several match.
     */
    private fun GuaranteeLetterViewModel.stateOf(number: String) =
        state.value.guaranteeDocuments.single { it.first.guaranteeLetterNumber == number }.second

    @Test
    fun aTappedLetterIsMadeDownloadedAndOpened() {
        val (screen, letters) = letters()
        assertEquals(listOf("Клиника «Здоровье»", "Медицинский центр «Семья»"), letters.map { it.clinicName })
        // Before any tap, the first letter's event is Refresh.
        assertEquals(NavigationEvent.Refresh, screen.stateOf("GP-2026-4211"))

        screen.handleResult(letters.first(), false)
        settleUntil { screen.stateOf("GP-2026-4211") is NavigationEvent.OpenUri }
        // The backend made the PDF on the second status read; the app keeps it under the letter's name.
        assertEquals(2, stub.log.count { "/api/guarantee/v1/generations/" in it })
        // The cached PDF's name starts with the letter's number and ends in ".pdf".
        val pdf = app.cacheDir.listFiles()!!.single { it.name.startsWith("GP-2026-4211") && it.name.endsWith(".pdf") }
        assertTrue(pdf.readText().startsWith("%PDF"))

        // Tapped again, it opens in a viewer without another download.
        screen.handleResult(screen.state.value.guaranteeDocuments.first().first, false)
        settleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val viewer = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals(pdf.name, viewer.data!!.lastPathSegment)
        // There is still only one file download, so the second tap reused the cached PDF.
        assertEquals(1, stub.log.count { "/api/renfiles/v1/file/" in it })

        // Opened again, the screen finds the letter's PDF in the cache.
        assertTrue(letters().first.stateOf("GP-2026-4211") is NavigationEvent.OpenUri)
    }

    @Test
    fun aWithdrawnLetterIsRefusedAndOffersARetry() {
        // The seeded user's first letter is marked Withdrawn before the screen loads.
        stub.state.guarantee.of("demo-user").first().addProperty("status", "Withdrawn")
        val (screen, letters) = letters()
        screen.handleResult(letters.first(), false)
        settleUntil { screen.stateOf("GP-2026-4211") == NavigationEvent.Retry }
        // The generation request gets a 409, and the letter keeps no file id; a JSON null counts
        // as none.
        assertTrue(stub.log.any { "/generation -> 409" in it })
        assertEquals(null, stub.state.guarantee.of("demo-user").first().get("externalFileId")?.takeUnless { it.isJsonNull })
    }
}
