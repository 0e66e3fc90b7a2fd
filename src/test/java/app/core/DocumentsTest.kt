/*
 * Drives the medical card's document screens against a local backend stub under Robolectric. Each
 * test signs in with a PIN, except for the guest test. A test then either builds the
 * create-document editor straight from the starter's screen or opens the card and taps through its
 * Compose UI. Uploads made through the editor land in the stub's state, which tests read back to
 * check titles, tags and file bytes. Later tests list, download, share, delete and filter those
 * same documents.
 */
package app.core

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub
import stub.server.emcRecords
import stub.server.files

/**
 * The medical card's document screens as its documents tab opens them (EmcDependencies' starter),
 * their view models built by the documents component from the app's DocumentsDependencies.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentsTest {

    /**
     * JUnit makes a new instance for each test, so each test starts a stub of its own, and close()
     * shuts it down.
     */
    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * These are getters, so each access looks the dependency up again in app.dependencies instead
     * of keeping one from construction.
     */
    private val launch get() = app.dependencies[LaunchDependencies::class.java] as LaunchDependencies
    private val screens get() = (app.dependencies[EmcDependencies::class.java] as EmcDependencies).documentsScreensStarter
    /**
     * Each access builds a new documents component. editor() uses one to inject the fragment
     * before reading its view model factory.
     */
    private val component get() = DocumentsComponent2.create(app.dependencies[DocumentsDependencies::class.java] as DocumentsDependencies)
    /**
     * It is set only in signIn, and only for tests whose names don't start with "aGuest". Reading
     * it in the guest test would throw.
     */
    private lateinit var userId: String

    @get:Rule
    val test = TestName()

    /** Signed in with a PIN (the app counts a user signed in only with one), but for a guest's test. */
    @Before
    fun signIn() {
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        // The guest test is told apart by the method name that TestName supplies. It stays signed
        // out, so the tab shows its sign-in offer.
        if (!test.methodName.startsWith("aGuest")) userId = runBlocking { stub.signInWithPin(launch.authInteractor) }
    }

    @After
    fun close() = stub.close()

    /** The editor for a picked file holding [text], as the documents tab opens it. */
    private fun editor(text: String): DocumentEditViewModel {
        // The picked file always has the same name in the cache dir, so each call replaces the
        // previous file's text. Its file Uri stands where a picker's result would.
        val picked = File(app.cacheDir, "scan.txt").apply { writeText(text) }
        val params = CreateDocumentInitParams(Uri.fromFile(picked).toString())
        // The starter's ButtonItem gives the fragment. It is never attached to an activity here;
        // it only carries what the component injects.
        val screen = (screens.createDocumentScreen(params) as ButtonItem).createFragment(FragmentFactory()) as CreateDocumentFragment
        // This must run before viewModelFactory is read on the next line, since the fragment is
        // never attached to fill it any other way.
        component.handleState(screen)
        // onResume with the fragment starts the editor as a resumed screen would. Tests then wait
        // on its state, such as allTags.
        return screen.viewModelFactory.create(params).also { it.onResume(screen) }
    }

    /** The medical card, as the app opens it, on its documents tab. */
    private fun openTheDocumentsTab(): AppCompatActivity {
        framesAtAPhonesPace()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow runs the transaction at once, so the card's Compose tree exists before until
        // starts polling it.
        activity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, EmcFragment.newInstance(EmcInitParams())).commitNow()
        // The tab label has to be on screen before tap can find it.
        until { shows("Документы") }
        tap("Документы")
        return activity
    }

    @Test
    fun theMedicalCardsDocumentsTabAddsAFileThroughItsSheet() {
        val activity = openTheDocumentsTab()
        until { shows("Добавить документ") }
        tap("Добавить документ")
        until { shows("Загрузить документ") }
        tap("Загрузить документ")

        // The flow ends at the system picker. The test checks only that the next started intent
        // asks for ACTION_OPEN_DOCUMENT, not any upload.
        until { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_OPEN_DOCUMENT }
    }

    @Test
    fun aGuestIsOfferedTheSignInInPlaceOfAnEmptyListToAddTo() {
        // This records every screen shown through a ShowScreenCommand, so the test can check where
        // the sign-in button leads.
        val opened = mutableListOf<Screen>()
        (app.dependencies[EngineDependencies::class.java] as EngineDependencies).listener().onEvent { commands ->
            commands.filterIsInstance<ShowScreenCommand>().forEach { opened += it.screen }
        }
        openTheDocumentsTab()
        settleFor(2000) // the pager settles on the tab (the consultations tab passed on the way has a sign-in too)
        until { shows("Войти или зарегистрироваться") }
        // A guest sees the sign-in offer in place of the add button, not next to it.
        assertFalse(shows("Добавить документ"))

        tap("Войти или зарегистрироваться")
        settleUntil { opened.isNotEmpty() }
        // single() requires that the tap opened exactly one screen, and that screen must be the
        // auth flow's start.
        assertTrue(opened.single() is AuthFlowStart)
    }

    @Test
    fun aPickedFileIsUploadedAsANamedAndTaggedDocument() {
        val editor = editor("Гемоглобин 140")
        // The tags arrive after onResume. Toggling before then would find no "Анализы" tag and
        // first() would throw.
        settleUntil { editor.state.value.allTags.isNotEmpty() }
        editor.setTitle("Анализ крови")
        editor.toggleTag(editor.state.value.allTags.first { it.tagName == "Анализы" })
        editor.saveDocument()
        settleUntil { editor.state.value.documentUploaded }

        // single() also checks that the user has exactly one stored document.
        val stored = stub.state.emcRecords.documentsOf(userId).single()
        assertEquals("Анализ крови", stored.get("title").asString)
        assertEquals("Анализы", stored.getAsJsonArray("tags").single().asJsonObject.get("tagName").asString)
        // The file is found through the document's file id in the stub's file store. Its bytes
        // must equal the text written to the picked file.
        val fileId = stored.getAsJsonArray("files").single().asJsonObject.get("fileId").asString
        assertEquals("Гемоглобин 140", String(stub.state.files.getValue(fileId).bytes))
    }

    @Test
    fun aFailedSaveShowsTheErrorAndTheFormStays() {
        val editor = editor("Гемоглобин 140")
        // Closing the stub before the save makes the upload fail the way a lost network would.
        stub.close()
        editor.saveDocument()
        settleUntil { editor.state.value.error.isNotEmpty() }

        // After the failure the editor is neither loading nor uploaded, so the form stays for
        // another try.
        assertEquals(false, editor.state.value.loading)
        assertEquals(false, editor.state.value.documentUploaded)
    }

    @Test
    fun anOpenedDocumentIsDownloadedSharedAndItsDeletionGoesBackToTheList() {
        val editor = editor("Гемоглобин 140")
        editor.saveDocument()
        settleUntil { editor.state.value.documentUploaded }
        // The document as the documents tab lists it.
        val dependencies = app.dependencies[DocumentsDependencies::class.java] as DocumentsDependencies
        // This asks for the first page of at most 10 documents with both filter lists empty. The
        // one document saved above must be its only entry.
        val listed = runBlocking { dependencies.documentsRepository().getDocuments(emptyList(), emptyList(), 10, 0).single() }
        // It is mapped the way the list maps it, so the info screen gets the same model the tab
        // would pass it.
        val document = DocumentUiModelMapper(dependencies.filesRepository()).map(listed)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val deleted = mutableListOf<String?>()
        // The info screen reports a deletion as a fragment result under this key. The listener
        // collects the DOCUMENT_ID it carries.
        activity.supportFragmentManager.setFragmentResultListener("DOCUMENTS_REQUEST_KEY", activity) { _, result -> deleted += result.getString("DOCUMENT_ID") }
        val page = (screens.documentInfoScreen(DocumentParams(document)) as ButtonItem).createFragment(FragmentFactory())
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // The view model is looked up on the attached page on each poll. Progress 100 marks a
        // finished download.
        settleUntil { ViewModelProvider(page)[DocumentDownloadViewModel::class.java].state.value.progress == 100 }
        val model = ViewModelProvider(page)[DocumentDownloadViewModel::class.java]
        assertEquals(false, model.state.value.documentDownloadError)

        // Sharing comes only after the download finished, and it must produce a Uri other than
        // Uri.EMPTY.
        model.onShareClicked()
        assertNotEquals(Uri.EMPTY, model.state.value.sharedDocument)
        // Delete only asks; the confirm call is what deletes. The result must then carry exactly
        // the listed document's id.
        model.onDeleteClicked()
        model.onConfirmDeleteClicked()
        settleUntil { deleted.isNotEmpty() }
        assertEquals(listOf(document.id), deleted)
    }

    @Test
    fun aListedDocumentsMenuNamesItsActionsAndItsConfirmedDeletionClosesTheDialog() {
        // The editor's state isn't awaited here; the next line waits on the stub's records
        // instead.
        editor("Гемоглобин 140").apply { setTitle("Анализ крови"); saveDocument() }
        settleUntil { stub.state.emcRecords.documentsOf(userId).isNotEmpty() }
        openTheDocumentsTab()
        until { shows("Анализ крови") }
        // The menu icon is found by a content description containing "menu". The walk goes up from
        // it through its parents to the first node with an OnClick action, and that action is run.
        generateSequence(nodes().first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("menu") == true }) { it.parent }
            .first { it.config.contains(SemanticsActions.OnClick) }.config[SemanticsActions.OnClick].action!!.invoke()
        until { shows("Удалить") }
        // The menu must name all three actions: delete, save to downloads and share.
        assertTrue(shows("Сохранить в загрузки") && shows("Поделиться"))

        tap("Удалить")
        until { shows("Удалить документ?") }
        tap("ОК")
        // Both must hold at once: the stub has no documents left for the user, and the
        // confirmation is gone.
        until { stub.state.emcRecords.documentsOf(userId).isEmpty() && !shows("Удалить документ?") }
    }

    @Test
    fun theTagFilterListsTheDocumentsWithThatTag() {
        val tagged = editor("Гемоглобин 140")
        settleUntil { tagged.state.value.allTags.isNotEmpty() }
        tagged.setTitle("Анализ крови")
        tagged.toggleTag(tagged.state.value.allTags.first { it.tagName == "Анализы" })
        tagged.saveDocument()
        settleUntil { tagged.state.value.documentUploaded }
        // The second document gets no tag, so the filter below must leave it out.
        editor("Выписка").apply { setTitle("Выписка"); saveDocument() }
        settleUntil { stub.state.emcRecords.documentsOf(userId).size == 2 }

        val repository = (app.dependencies[DocumentsDependencies::class.java] as DocumentsDependencies).documentsRepository()
        // The first list filters by tag name. Of the two stored documents, only the tagged one's
        // title may come back.
        val listed = runBlocking { repository.getDocuments(listOf("Анализы"), emptyList(), 10, 0) }
        assertEquals(listOf("Анализ крови"), listed.map { it.title })
    }
}
