/*
 * Exercises the personal info view model that the medical card's confirmation screen opens,
 * against a started BackendStub. Each test signs in by SMS and loads the account with
 * getAccount(true). It builds the fragment through EmcDependencies' userScreensStarter, injects it
 * with a component made from UserDependencies, and creates the model from the same
 * ConfirmationArgs. Results are read back from the stub's per-user More record, its file store and
 * its request log.
 */
package app.core

import android.net.Uri
import androidx.fragment.app.FragmentFactory
import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub
import stub.server.files
import stub.server.more

/**
 * The personal info as the medical card's header opens it: its view model built by the screen's
 * component from the app's UserDependencies, for a signed-in user whose profile has no names yet.
 */
@RunWith(RobolectricTestRunner::class)
class PersonalInfoTest {

    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val pins get() = app.dependencies[PinDependencies::class.java] as PinDependencies

    @Before
    fun pointAtTheStandIn() {
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
    }

    @After
    fun close() = stub.close()

    /**
     * The cast throws if the starter builds some other fragment type.
     */
    private fun personalInfo(): ProfileEditViewModel = runBlocking {
        stub.signInBySms(pins.authInteractor)
        val args = ConfirmationArgs(pins.accountRepository2.getAccount(true))
        val emc = app.dependencies[EmcDependencies::class.java] as EmcDependencies
        val screen = emc.userScreensStarter.confirmationScreen(args).createFragment(FragmentFactory()) as PersonalInfoFragment
        ComponentHolder.createComponent(app.dependencies[UserDependencies::class.java] as UserDependencies).initialize(screen)
        screen.viewModelFactory.create(args)
    }

    /**
     * The account of the one non-guest session, read afresh on each call so that settleUntil sees
     * updates.
     */
    private fun account() = stub.state.more.of(stub.state.sessions.values.single { !it.guest }).account

    @Test
    fun theNamesAndHeightAreSaved() {
        val model = personalInfo()
        model.onLastNameChanged("Петров")
        model.onFirstNameChanged("Пётр")
        model.onHeightClicked()
        // Opens the height picker and selects the item labelled 168 см. indexOf gives -1 if no
        // such item exists.
        model.onPickerValueSelected(model.uiState.value.dialogState.items.indexOf("168 см"))
        model.saveProfile()
        // The save is taken as finished once lastName arrives. firstName and the med card are
        // checked only afterwards.
        settleUntil { account().get("lastName")?.asString == "Петров" }

        assertEquals("Пётр", account().get("firstName").asString)
        val fields = stub.state.more.of(stub.state.sessions.values.single { !it.guest }).medCard!!
            .getAsJsonArray("medCardRecordFields").map { it.asJsonObject }
        // Height is stored as the only med card field, with code Height and value 168, without the
        // unit.
        assertEquals(listOf("Height" to "168"), fields.map { it.get("code").asString to it.get("fieldValue").asString })
    }

    @Test
    fun withoutNamesNothingIsSentAndBothFieldsShowTheError() {
        val model = personalInfo()
        model.saveProfile()
        // Saving with no names sets both empty-name errors.
        settleUntil { model.uiState.value.emptyLastNameError }

        assertTrue(model.uiState.value.emptyFirstNameError)
        assertEquals(false, model.uiState.value.buttonLoading)
        // The button is not left loading, and no account PATCH appears in the stub's log.
        assertTrue(stub.log.none { it.startsWith("PATCH /api/MobileApiGateway/v1/Account/me") })
    }

    @Test
    fun aPickedPhotoBecomesTheAvatar() {
        val model = personalInfo()
        // Four bytes are written to the cache dir as the picked file. The test only checks that
        // the stored file is not empty.
        val photo = File(app.cacheDir, "face.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71)) }
        model.onGalleryImagePicked(Uri.fromFile(photo))
        settleUntil { account().has("avatarId") }

        val id = account().get("avatarId").asString
        assertTrue(stub.state.files.getValue(id).bytes.isNotEmpty())
        settleUntil { model.uiState.value.avatarUrl.isNotEmpty() }
        // The avatar URL points at the file route for the uploaded id, with scale=0.5.
        assertTrue(model.uiState.value.avatarUrl.endsWith("/renfiles/v1/file/$id?scale=0.5"))
    }

    @Test
    fun aDeletedPhotoLeavesTheProfileAndTheUserStaysSignedIn() {
        val model = personalInfo()
        model.onGalleryImagePicked(Uri.fromFile(File(app.cacheDir, "face.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71)) }))
        settleUntil { account().has("avatarId") }

        // clearProfile removes avatarId from the account, and the user id is still present
        // afterwards.
        model.clearProfile()
        settleUntil { !account().has("avatarId") }
        assertTrue(pins.accountRepository2.getUserId().isNotEmpty())
    }
}
