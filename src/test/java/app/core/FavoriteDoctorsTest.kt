/*
 * Tests the favourite doctors screen reached from the More tab, against the backend stub. Each
 * test signs in with a PIN and seeds a favourite in the stub's telemed state. It then calls the
 * More view model's click, takes the screen from the recorded navigation commands and shows its
 * fragment in a lazily built activity. Commands from the auth navigator holder all go into one
 * list that the tests wait on and never clear.
 */
package app.core

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentFactory
import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub
import stub.server.StubFavorite
import stub.server.telemed

/** The favourite doctors, opened from the More tab's "Избранные врачи" row. */
@RunWith(RobolectricTestRunner::class)
class FavoriteDoctorsTest {

    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val pins get() = app.dependencies[PinDependencies::class.java] as PinDependencies
    private val auth get() = app.dependencies[AuthDependencies::class.java] as AuthDependencies
    private val more get() = app.dependencies[MoreDependencies::class.java] as MoreDependencies
    /**
     * The activity is lazy, so close() can tell whether it was built and needs tearing down.
     */
    private val screen = lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup() }
    private val commands = mutableListOf<NavCommand>()
    private lateinit var userId: String

    @Before
    fun signIn() {
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        userId = runBlocking { stub.signInWithPin(pins.authInteractor) }
        // All navigation the tests read arrives through this holder.
        auth.navigatorHolder.onEvent { commands += it }
    }

    @After
    fun close() {
        // The activity is driven through pause, stop and destroy only if a test built it.
        if (screen.isInitialized()) screen.value.pause().stop().destroy()
        stub.close()
    }

    /** The More tab's row, tapped; the screen it opens, shown. */
    private fun openFavourites() {
        val tab = MoreFragment()
        MoreComponent.createComponent(more).inject(tab)
        // Only the view model's click is used; MoreFragment is injected but never shown.
        tab.viewModelFactory.create().onFavoriteDoctorsClick()
        settleUntil { commands.isNotEmpty() }
        // commands is never cleared, so after a second openFavourites the last ShowScreenCommand
        // is the newest screen.
        val item = commands.filterIsInstance<ShowScreenCommand>().last().screen as ButtonItem
        val fragment = item.createFragment(FragmentFactory())
        // replace swaps out any list shown before, so a second call shows a freshly loaded one.
        screen.value.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
    }

    @Test
    fun aFavouriteIsListedUnderItsSpecialityAndItsRowGoesOnThroughTheSubscriptionChoiceToTheDoctorsPage() {
        // The favourite gives only a doctor id and a speciality key. The test expects the name and
        // the "Кардиолог" label the screen shows for doc-2.
        stub.state.telemed.favoritesOf(userId) += StubFavorite("f1", "doc-2", "cardiologist")
        openFavourites()
        until { shows("Волков Игорь Андреевич") }
        assertTrue(shows("Кардиолог"))
        assertTrue(shows(app.getString(R.string.favorite_doctors)))
        // The count is taken before the tap, so the wait catches only commands the tap caused.
        val before = commands.size
        tap("Волков Игорь Андреевич")
        settleUntil { commands.size > before }
        val choice = (commands.last() as ShowScreenCommand).screen as ButtonItem
        assertEquals("SelectSubscription", choice.screenKey)
        // With no subscription the choice goes on by itself, to the doctor's page in its place.
        screen.value.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, choice.createFragment(FragmentFactory())).commitNow()
        // The choice screen has to be shown for it to move on by itself; its fragment replaces the
        // list.
        settleUntil { commands.last() is ReplaceScreenCommand }
        val page = ((commands.last() as ReplaceScreenCommand).screen as ButtonItem).createFragment(FragmentFactory())
        // The doctor's page reads its params from its fragment arguments, and they must name the
        // favourite's doctor.
        assertEquals("doc-2", page.initParamsLazy<TelemedDoctorInitParams>().value.doctorId)
    }

    @Test
    fun aRemovedFavouriteLeavesTheStandInAndTheListShowsEmptyOnReload() {
        stub.state.telemed.favoritesOf(userId) += StubFavorite("f1", "doc-2", "cardiologist")
        openFavourites()
        until { shows("Волков Игорь Андреевич") }
        // The like icon is found by a content description containing "like", and its own OnClick
        // is run to remove the favourite.
        nodes().first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("like") == true }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // The wait is for the stub to drop it before the list is opened again.
        settleUntil { stub.state.telemed.favoritesOf(userId).isEmpty() }
        // Opening again replaces the fragment, so the list is loaded anew and must show the empty
        // title.
        openFavourites()
        until { shows(app.getString(R.string.favorite_doctors_empty_title)) }
    }
}
