/*
 * Builds the legal info presenter the way the More tab reaches it: the starter's fragment, with
 * LegalInfoComponent injecting its viewModelFactory. Setup signs in as a guest against a
 * BackendStub. One test waits for the documents and the single clinic, then opens the first
 * document and reads the downloaded file back through the content resolver. The other test closes
 * the stub first and waits for the error text with the initial loader turned off.
 */
package app.core

import android.net.Uri
import androidx.fragment.app.FragmentFactory
import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub

/**
 * The legal info screen as the More tab opens it: its presenter built by the screen's component
 * from the app's LegalInfoDependencies.
 */
@RunWith(RobolectricTestRunner::class)
class LegalInfoTest {

    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun pointAtTheStandIn() {
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        // The guest session the app starts with.
        runBlocking { (app.dependencies[LaunchDependencies::class.java] as LaunchDependencies).authInteractor.signIn() }
    }

    @After
    fun close() = stub.close()

    /**
     * The fragment is not added to any activity here; install only fills its viewModelFactory, and
     * each call builds a fresh presenter.
     */
    private fun legalInfo(): AgreementDocumentPresenter {
        val more = app.dependencies[MoreDependencies::class.java] as MoreDependencies
        val screen = more.legalInfoStarter().getFeature().createFragment(FragmentFactory()) as LegalInfoFragment
        LegalInfoComponent.create(app.dependencies[LegalInfoDependencies::class.java] as LegalInfoDependencies).install(screen)
        return screen.viewModelFactory.create()
    }

    @Test
    fun theDocumentsAndClinicsAreListedAndADocumentOpensDownloaded() {
        val presenter = legalInfo()
        // Only the clinics are waited on; the document list is then read from the same state
        // without a wait of its own.
        settleUntil { presenter.screenSetup.value.clinics.isNotEmpty() }

        val state = presenter.screenSetup.value
        assertEquals(listOf("Условия использования", "Согласие на обработку персональных данных"), state.legalDocuments.map { it.documentName })
        assertEquals("Москва, ул. Лесная, 5", state.clinics.single().fullAddress)
        assertEquals("Лицензия ЛО-77-01-000001", state.clinics.single().license)

        // Showing the first document starts its download; the Uri moving off Uri.EMPTY marks the
        // file as ready to read.
        presenter.showScreen(true, state.legalDocuments.first())
        settleUntil { presenter.screenSetup.value.uri != Uri.EMPTY }
        // The file is read back through the app's own content resolver from the Uri that the
        // presenter published.
        val text = app.contentResolver.openInputStream(presenter.screenSetup.value.uri)!!.reader().readText()
        assertTrue(text.startsWith("Условия использования приложения."))
        assertEquals(false, presenter.screenSetup.value.loaderShowed)
    }

    @Test
    fun anUnreachableBackendShowsTheErrorInsteadOfTheLoader() {
        // Closed before the presenter is built, so its first load fails and leaves a non-empty
        // error with initialLoading false.
        stub.close()
        val presenter = legalInfo()
        settleUntil { presenter.screenSetup.value.error.isNotEmpty() }

        assertNotEquals("", presenter.screenSetup.value.error)
        assertEquals(false, presenter.screenSetup.value.initialLoading)
    }
}
