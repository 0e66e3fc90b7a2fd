/*
 * Robolectric tests that drive the telemedicine booking against a BackendStub that each test
 * instance starts for itself. signIn signs in with a PIN and makes the auth navigator holder
 * append every navigation command to commands instead of carrying it out. Each step therefore
 * builds the fragment of the last shown or replaced ButtonItem itself and commits it into a lazily
 * created activity. The helpers chain specialities, open, doctors, doctorPage and confirmTime, and
 * each adds commands and swaps the content fragment. Tests seed stub.state (subscriptions,
 * consultations, held intervals, favourites), navigate, then assert on screen texts, on commands
 * and on the stub's state.
 */
package app.core

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentFactory
import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import com.core.team.subscription.api.model.ServiceStatus
import com.core.team.subscription.api.model.SubscriptionStatus
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonParser
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub
import stub.server.emcRecords
import stub.server.more
import stub.server.telemed
import java.time.LocalDate
import java.time.ZonedDateTime
import kotlin.concurrent.thread

/**
 * The telemedicine booking as the app reaches it: the subscription choice (here the
 * recommendations' "ask a doctor") opens the specialities on the chosen subscription, or on none.
 */
@RunWith(RobolectricTestRunner::class)
class TelemedBookingTest {

    /**
     * Started when the test instance is built, and JUnit builds one instance per test, so every
     * test has its own backend; close() shuts it.
     */
    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * These getters look up app.dependencies on each access and cast the result, so a missing or
     * mismatched entry fails at its first use rather than at construction.
     */
    private val pins get() = app.dependencies[PinDependencies::class.java] as PinDependencies
    private val auth get() = app.dependencies[AuthDependencies::class.java] as AuthDependencies
    private val recommendations get() = app.dependencies[RecommendationsDependencies::class.java] as RecommendationsDependencies
    private val telemed get() = app.dependencies[TelemedAppointmentDependencies::class.java] as TelemedAppointmentDependencies
    /**
     * Lazy, so a test that never shows a screen builds no activity; close() checks isInitialized
     * before tearing it down.
     */
    private val screen = lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup() }
    /**
     * Every navigation event, in order of arrival. Tests record its size before a tap and wait for
     * it to grow, so only navigation caused by that tap counts.
     */
    private val commands = mutableListOf<NavCommand>()
    /**
     * Set in signIn; the stub keys consultations, favourites and held intervals by this id.
     */
    private lateinit var userId: String

    @Before
    fun signIn() {
        // The app is pointed at the stub and the keystore is installed before signing in, because
        // sign-in goes through the app's own auth interactor.
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        userId = runBlocking { stub.signInWithPin(pins.authInteractor) }
        // Commands are only recorded here, never executed, which is why every helper creates and
        // commits the next fragment by hand.
        auth.navigatorHolder.onEvent { commands += it }
    }

    @After
    fun close() {
        // Destroying only an activity that exists avoids building one just to tear it down.
        if (screen.isInitialized()) screen.value.pause().stop().destroy()
        // Clearing TELEMED_OFFERS keeps a test that turned the offers on from leaking that setting
        // into the next one.
        FirebaseRemoteConfig.publish(RemoteConfigKey.TELEMED_OFFERS.key, null)
        stub.close()
    }

    /**
     * Takes the newest Show or Replace command, skipping any other kind such as BackToCommand. It
     * throws if there is none, and the final cast fails if the screen is not a ButtonItem.
     */
    private fun lastScreen(): ButtonItem =
        commands.last { it is ShowScreenCommand || it is ReplaceScreenCommand }.let { (it as? ShowScreenCommand)?.screen ?: (it as ReplaceScreenCommand).screen } as ButtonItem

    /** The specialities, opened by choosing [option] where the app asks for a subscription. */
    private fun specialities(option: SubscriptionOption) {
        // The navigation that follows from the chosen option is expected to reach commands, which
        // the next line waits for.
        recommendations.getSubscriptionSelectionListener().onSubscriptionSelected(option, telemed.router())
        settleUntil { commands.isNotEmpty() }
        // commitNow runs the transaction synchronously, so the fragment's view exists before the
        // first shows() or tap() looks for it.
        val fragment = lastScreen().createFragment(FragmentFactory())
        assertTrue(fragment is SpecialistsFragment)
        screen.value.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
    }

    /**
     * An active subscription from yesterday to a year ahead with one active Telemedicine service.
     * Its id "s1" matches the subscriptionId the tests seed into the stub.
     */
    private fun telemedSubscription() = SubscriptionOption.PaidSubscriptionOption(
        Subscription2(
            "s1", null, ZonedDateTime.now().minusDays(1), ZonedDateTime.now().plusYears(1), SubscriptionStatus.Active, null, null,
            listOf(ServiceInfo("Телемедицина", ServiceStatus.Active, ServiceCategory.Telemedicine, null)), null,
        ),
        false,
    )

    /** [text] tapped: the screen it opens, a [T], shown. */
    private inline fun <reified T : androidx.fragment.app.Fragment> open(text: String): T {
        // Waiting for the text first keeps tap() from running before the list has loaded.
        until { shows(text) }
        // The snapshot makes the wait below pass only on a command issued after the tap, not on
        // one left by an earlier step.
        val before = commands.size
        tap(text)
        settleUntil { commands.size > before }
        val page = lastScreen().createFragment(FragmentFactory())
        // T is reified, so the check is against the real fragment class asked for; the cast on
        // return cannot fail after this assertion.
        assertTrue(page is T)
        screen.value.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, page).commitNow()
        return page as T
    }

    /** The doctors of [speciality], opened from the specialities listed on [option]. */
    private fun doctors(option: SubscriptionOption, speciality: String) {
        specialities(option)
        open<TelemedDoctorsFragment>(speciality)
    }

    /**
     * Texts in node order with the empty ones dropped; the tests compare indexOf positions to
     * check which section comes first.
     */
    private fun texts() = nodes().map { it.text() }.filter { it.isNotEmpty() }

    @Test
    fun aSlotJustAfterMidnightInMoscowFallsOnTheDayItsInstantHasInTheUsersZone() {
        // 01:30 at +03:00 is 22:30 UTC on the previous calendar day. So the slot shares a day with
        // noon UTC of that previous day, and not with noon UTC of its own Moscow date.
        val slot = ZonedDateTime.parse("2026-12-21T01:30+03:00[Europe/Moscow]")
        assertTrue(DateTimeUtils.isSameDay(slot, ZonedDateTime.parse("2026-12-20T12:00Z[UTC]")))
        assertFalse(DateTimeUtils.isSameDay(slot, ZonedDateTime.parse("2026-12-21T12:00Z[UTC]")))
    }

    @Test
    fun theChoiceOfTheOnlySubscriptionGoesOnByItselfSoTheSpecialitiesTakeItsPlace() {
        // Seeds a subscription into the account the stub holds for the current session token; the
        // `!!` fails if the stub has no session for that token.
        stub.state.more.of(stub.state.sessions[pins.authInteractor.authToken]!!).subscriptions += JsonParser.parseString(
            """{"subscriptionId": "s1", "dateStart": "${ZonedDateTime.now().minusDays(1)}", "dateEnd": "${ZonedDateTime.now().plusYears(1)}"}"""
        ).asJsonObject
        // The choice screen gets a NavigatorHolder that forwards the selection to the
        // recommendations listener, the same path specialities() uses.
        val choice = SelectSubscriptionFragment.newInstance(NavigatorHolder(recommendations.getSubscriptionSelectionListener()::onSubscriptionSelected))
        screen.value.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, choice).commitNow()
        // No tap happens: with only one subscription seeded, the choice is expected to advance by
        // itself.
        settleUntil { commands.isNotEmpty() }
        // Back from the specialities leaves the booking, as the choice isn't under them.
        assertTrue(lastScreen().createFragment(FragmentFactory()) is SpecialistsFragment)
        // Exactly one command, and a replace, so the choice screen leaves the back stack instead
        // of staying under the specialities.
        assertTrue(commands.single() is ReplaceScreenCommand)
    }

    @Test
    fun withoutASubscriptionTheSpecialitiesListOnlyThoseBookedForATimeAndOneOpensItsDoctorsTheFavouritesFirst() {
        // Marks doc-2 as a cardiology favourite before the page opens, so the favourites section
        // has someone to show.
        runBlocking { telemed.assetSessionHandler().submitRequest("doc-2", "cardiologist") }
        doctors(SubscriptionOption.NoneSubscriptionOption, "Кардиолог")
        until { shows("Смирнова Ольга Петровна") }
        val texts = texts()
        assertTrue(texts.containsAll(listOf("Кардиолог", "Избранные врачи", "Волков Игорь Андреевич", "Все врачи")))
        // This ordering check and the next one pin the layout: favourites header, then the
        // favourite, then "Все врачи", then the remaining doctors.
        assertTrue(texts.indexOf("Волков Игорь Андреевич") < texts.indexOf("Все врачи"))
        assertTrue(texts.indexOf("Все врачи") < texts.indexOf("Смирнова Ольга Петровна"))
        // Without a subscription, no doctor carries the not-in-programme label.
        assertFalse(shows("Не входит в вашу программу"))
    }

    @Test
    fun aFavouriteRemovedOnTheDoctorsPageLeavesTheListWhenItShowsAgain() {
        val favourites = telemed.assetSessionHandler()
        // The returned id is kept so the same favourite can be handed to fetchToken below.
        val favoriteId = runBlocking { favourites.submitRequest("doc-2", "cardiologist") } as String
        doctors(SubscriptionOption.NoneSubscriptionOption, "Кардиолог")
        until { shows("Волков Игорь Андреевич") && shows("Избранные врачи") }
        runBlocking { favourites.fetchToken(favoriteId) }
        favourites.setEnabled(true)
        // Pause and resume run the page's lifecycle again. The next wait expects the favourites
        // header to be gone while the doctor stays in the full list.
        screen.value.pause().resume()
        until { shows("Волков Игорь Андреевич") && !shows("Избранные врачи") }
        assertFalse(favourites.isReady)
    }

    @Test
    fun aTelemedSubscriptionWhoseSpecialitySetLeavesTheSpecialityOutSaysItsDoctorsAreNotInTheProgramme() {
        // The subscription's specialitySet lists only "therapist", so the cardiologists opened
        // below fall outside it.
        stub.state.more.of(stub.state.sessions[pins.authInteractor.authToken]!!).subscriptions += JsonParser.parseString(
            """{"subscriptionId": "s1", "dateStart": "${ZonedDateTime.now().minusDays(1)}", "dateEnd": "${ZonedDateTime.now().plusYears(1)}",
            "services": [{"name": "Телемедицина", "type": {"code": "Telemedicine"}}], "specialitySet": ["therapist"]}"""
        ).asJsonObject
        doctors(telemedSubscription(), "Кардиолог")
        until { shows("Смирнова Ольга Петровна") }
        // Passes only if the label appears for doctors of a speciality the subscription's set does
        // not include.
        assertTrue(shows("Не входит в вашу программу"))
    }

    @Test
    fun aSpecialityWithNobodyToBookOpensTheNotAvailablePageWhichSendsTheUserToTheSupportChat() {
        specialities(SubscriptionOption.NoneSubscriptionOption)
        until { shows("Невролог") }
        tap("Невролог")
        // Two commands: one from opening the specialities and one from tapping the speciality.
        settleUntil { commands.size == 2 }
        val page = lastScreen().createFragment(FragmentFactory())
        assertTrue(page is NotAvailableDoctorsFragment)
        screen.value.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, page).commitNow()
        until { shows("Ищем время для записи") && shows("Сейчас нет свободных врачей: невролог") }
        tap("ОСТАВИТЬ ЗАЯВКУ НА ЗАПИСЬ")
        // Three more commands follow the request button. The fourth overall (index 3) must be a
        // replace, and the last one opens the support chat.
        settleUntil { commands.size == 5 }
        assertTrue(commands[3] is ReplaceScreenCommand)
        val chat = lastScreen().createFragment(FragmentFactory())
        assertTrue(chat is SupportChatFragment)
        // The chat starts with an answer text prefilled with the speciality's name.
        assertEquals("Здравствуйте! У меня вопрос: Невролог", chat.initParamsLazy<ChatInitParams>().value.answerText)
    }

    @Test
    fun aTelemedSubscriptionAddsTheUrgentTabAndTheOffersShowWhenRemoteConfigAllows() {
        // Publishing comes first; the fetch runs on its own thread and join() waits for it to end,
        // so the specialities open with offers already enabled.
        FirebaseRemoteConfig.publish(RemoteConfigKey.TELEMED_OFFERS.key, "true")
        thread { telemed.remoteConfigReader().fetch() }.join()
        specialities(telemedSubscription())
        until { shows("Срочно") && shows("Запись") && shows("Второе мнение врача") }
    }

    @Test
    fun anUrgentConsultationStillOpenRefusesAnotherWithAWarning() {
        // A planned, urgent telemedicine consultation already on record for this user.
        stub.state.emcRecords.consultationsOf(userId) += JsonParser.parseString(
            """{"title": "Терапевт", "status": "Planned", "type": "Telemed", "data": {"id": "c-9", "isUrgent": true}}"""
        ).asJsonObject
        specialities(telemedSubscription())
        until { shows("Срочно") }
        tap("Срочно")
        until { shows("Дежурный врач ответит в течение 15 минут") }
        val before = commands.size
        tap("Педиатр")
        // The toast is the only reaction expected; the unchanged command count below shows that no
        // screen opened.
        settleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.telemed_warning_message), ShadowToast.getTextOfLatestToast())
        assertEquals(before, commands.size)
    }

    @Test
    fun anUrgentConsultationConfirmedIsBookedWithoutATimeAndOpensOnItsDetailsAndChat() {
        // With a name and a covering subscription, the confirmation is expected to offer
        // "ЗАПИСАТЬСЯ" directly, with no personal-data form or paywall.
        namedOnATelemedSubscription()
        specialities(telemedSubscription())
        until { shows("Срочно") }
        tap("Срочно")
        // On the urgent tab the tapped text is the speciality, and the confirmation shows the duty
        // doctor instead of a time.
        confirmTime("Педиатр", "Дежурный педиатр", "ЗАПИСАТЬСЯ")
        val before = commands.size
        tap("ЗАПИСАТЬСЯ")
        settleUntil { commands.size > before }
        // single() demands exactly one consultation, and it must be urgent.
        val booked = stub.state.emcRecords.consultationsOf(userId).single()
        assertEquals("Педиатр", booked.get("title").asString)
        assertTrue(booked.getAsJsonObject("data").get("isUrgent").asBoolean)
        // An empty held map shows that an urgent booking reserves no interval.
        assertTrue(stub.state.telemed.held.isEmpty())
        // Home, then the consultation's details, then its chat.
        val (details, chat) = commands.filterIsInstance<ShowScreenCommand>().takeLast(2).map { it.screen as ButtonItem }
        assertTrue(details.createFragment(FragmentFactory()) is TelemedDetailsFragment)
        assertTrue(chat.createFragment(FragmentFactory()) is DoctorChatFragment)
    }

    /** An offer's page, opened from the specialities' list of offers on [option]. */
    private fun offer(option: SubscriptionOption) {
        // Enables offers the same way as the urgent-tab test before opening the specialities.
        FirebaseRemoteConfig.publish(RemoteConfigKey.TELEMED_OFFERS.key, "true")
        thread { telemed.remoteConfigReader().fetch() }.join()
        specialities(option)
        open<OfferDetailsFragment>("Второе мнение врача")
    }

    @Test
    fun anOfferCoveredByTheSubscriptionBooksItsSpeciality() {
        // Unlike the other seeds, this subscription carries a productId, and its specialitySet
        // holds "therapist".
        stub.state.more.of(stub.state.sessions[pins.authInteractor.authToken]!!).subscriptions += JsonParser.parseString(
            """{"subscriptionId": "s1", "productId": "p1", "dateStart": "${ZonedDateTime.now().minusDays(1)}",
            "dateEnd": "${ZonedDateTime.now().plusYears(1)}", "services": [{"name": "Телемедицина", "type": {"code": "Telemedicine"}}],
            "specialitySet": ["therapist"]}"""
        ).asJsonObject
        offer(telemedSubscription())
        until { shows("• Разбор документов") && shows("Записаться") }
        val before = commands.size
        tap("Записаться")
        settleUntil { commands.size > before }
        // Booking from a covered offer leads to the doctors' list of the offer's speciality.
        assertTrue(lastScreen().createFragment(FragmentFactory()) is TelemedDoctorsFragment)
    }

    @Test
    fun anOfferIsNotAvailableWithoutASubscriptionOrOneThatDoesNotCoverIt() {
        // First case: no subscription at all.
        offer(SubscriptionOption.NoneSubscriptionOption)
        until { shows("• Разбор документов") && shows(app.getString(R.string.fail_payment_no_consultation_title)) }
        assertFalse(shows("Записаться"))
        // Second case, in the same test: telemedSubscription() with no seeded productId, so the
        // offer is expected to stay uncovered. specialities() runs again, adding to the same
        // commands list.
        offer(telemedSubscription())
        until { shows("• Разбор документов") && shows(app.getString(R.string.fail_payment_no_consultation_title)) }
        assertFalse(shows("Записаться"))
    }

    /** The page of [doctor], opened from the doctors of [speciality] listed on [option]. */
    private fun doctorPage(speciality: String, doctor: String, option: SubscriptionOption = SubscriptionOption.NoneSubscriptionOption) {
        // Defaults to no subscription, so callers that need coverage must pass an option.
        doctors(option, speciality)
        open<DoctorFragments>(doctor)
    }

    @Test
    fun aDoctorsRowOpensTheirPageWithTheFirstDaysFreeTimesWhereTheyAreAddedToTheFavourites() {
        doctorPage("Кардиолог", "Смирнова Ольга Петровна")
        // The times show their minutes raised: 10⁰⁰.
        until { shows("1000") }
        // The first argument prints all texts if the assertion fails.
        assertTrue(texts().toString(), texts().containsAll(listOf("Смирнова Ольга Петровна", "Стаж 12 лет", "ЗАВТРА", "Утро", "1000", "1030")))
        // A time outside the first day's free ones must not be listed.
        assertFalse(shows("1500"))
        // The last node whose content description contains "like". Its click action is invoked
        // directly rather than through a tap by text.
        nodes().last { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("like") == true }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // The like is expected to reach the stub as a favourite for doc-1.
        settleUntil { stub.state.telemed.favoritesOf(userId).isNotEmpty() }
        assertEquals("doc-1", stub.state.telemed.favoritesOf(userId).single().doctorId)
        // "О враче": each place of work, its years over its position and organization.
        tap("О враче")
        until { shows("2013") }
        // Position and organization are shown as one text joined by a comma and a line break.
        assertTrue(shows("Кардиолог,\nГКБ № 1"))
    }

    @Test
    fun aDoctorsReviewsTabListsTheirReviews() {
        doctorPage("Кардиолог", "Смирнова Ольга Петровна")
        until { shows("Отзывы") }
        tap("Отзывы")
        until { shows("Внимательный врач") }
        assertTrue(shows("Анна К."))
    }

    @Test
    fun aDoctorWithNoFreeTimeOffersTheSpecialitysOtherDoctors() {
        doctorPage("Терапевт", "Кузнецова Мария Олеговна")
        // The empty-times message shows once the doctor's schedule has loaded with nothing free.
        until { shows(app.getString(R.string.telemed_date_time_empty)) }
        assertTrue(shows(app.getString(R.string.telemed_date_time_empty)))
        // The page shows its loader until the doctors' list replaces it.
        framesAtAPhonesPace()
        val before = commands.size
        // The choose-another-doctor action is expected to navigate to the doctors' list of the
        // same speciality.
        tap(app.getString(R.string.telemed_date_time_choose_doctor))
        settleUntil { commands.size > before }
        assertTrue(lastScreen().createFragment(FragmentFactory()) is TelemedDoctorsFragment)
    }

    @Test
    fun aTimeChosenByAUserWithNoNameAsksForTheNameAndTheBirthDateBeforeTheConfirmation() {
        doctorPage("Кардиолог", "Смирнова Ольга Петровна")
        // No name is seeded, so the time opens the personal-info form instead of the confirmation.
        val form = open<PersonalInfoFragment>("1030")
        // The form's next screen is a CheckFieldsScreen, so the confirmation comes after the
        // fields are filled.
        assertTrue((lastScreen() as PersonalInfo).initParams.nextScreen is CheckFieldsScreen)
        // The birth date's row opens the date picker on the latest date it allows; its OK fills the row.
        until { shows(app.getString(R.string.dob_hint)) }
        tap(app.getString(R.string.dob_hint))
        // The picker is looked for in the form's child fragment manager, where it is shown.
        settleUntil { form.childFragmentManager.fragments.any { it is DatePickerDialog } }
        // OK is pressed without changing the date, so the row receives the picker's initial date.
        form.childFragmentManager.fragments.single { it is DatePickerDialog }.requireView()
            .requireViewById<android.view.View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
        // The expected value is today minus 18 years, in the dotted format.
        until { shows(LocalDate.now().minusYears(18).format(DateFormatUtils.dottedDateFormatter)) }
    }

    /** The user has a name and, in the stand-in, the telemedicine subscription covering cardiologists and therapists. */
    private fun namedOnATelemedSubscription() {
        // Sets first and last names on the stub account and seeds a subscription whose
        // specialitySet covers both cardiologist and therapist.
        stub.state.more.of(stub.state.sessions[pins.authInteractor.authToken]!!).let {
            it.account.addProperty("firstName", "Анна")
            it.account.addProperty("lastName", "Иванова")
            it.subscriptions += JsonParser.parseString(
                """{"subscriptionId": "s1", "dateStart": "${ZonedDateTime.now().minusDays(1)}", "dateEnd": "${ZonedDateTime.now().plusYears(1)}",
                "services": [{"name": "Телемедицина", "type": {"code": "Telemedicine"}}], "specialitySet": ["cardiologist", "therapist"]}"""
            ).asJsonObject
        }
    }

    /** The confirmation of the 10:30 with Смирнова, a cardiologist, by a user with a name on a subscription covering her. */
    private fun confirmation() {
        namedOnATelemedSubscription()
        // The option passed is the paid one built by telemedSubscription(), so the confirmation
        // sees a chosen subscription.
        doctorPage("Кардиолог", "Смирнова Ольга Петровна", telemedSubscription())
        confirmTime("1030", "10:30", "ЗАПИСАТЬСЯ")
        assertTrue(texts().toString(), texts().containsAll(listOf("Смирнова Ольга Петровна", "Кардиолог", "10:30")))
        // The agreement beside the checkbox, loaded apart from the screen: each "[index]" of the stand-in's text is its link's title, and the rest stays.
        until { shows("Записываясь, вы соглашаетесь с условиями использования и согласием на обработку персональных данных.") }
    }

    /** [time] tapped on the doctor's page shown: its confirmation, shown at [shownTime], with the agreement ticked until [button] is on. */
    private fun confirmTime(time: String, shownTime: String, button: String) {
        // Opens the confirmation by tapping the time, then waits for the confirmation's own
        // rendering of it, such as "1030" shown as "10:30".
        open<TelemedConfirmationFragment>(time)
        until { shows(shownTime) }
        // single() requires exactly one node with this test tag; its click action ticks the
        // agreement.
        nodes().single { it.config.getOrNull(SemanticsProperties.TestTag) == "TelemedConfirmationCheckBoxTag" }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // The button counts as on only once a node with its text has no Disabled semantics
        // property.
        until { nodes().any { it.text() == button && it.config.getOrNull(SemanticsProperties.Disabled) == null } }
    }

    @Test
    fun aTimeConfirmedOnASubscriptionCoveringTheSpecialityBooksTheConsultationAndOpensTheSuccessPage() {
        confirmation()
        val before = commands.size
        tap("ЗАПИСАТЬСЯ")
        settleUntil { commands.size > before }
        assertTrue(lastScreen().createFragment(FragmentFactory()) is TelemedCreateConsultationSuccessFragment)
        val booked = stub.state.emcRecords.consultationsOf(userId).single()
        assertEquals("Кардиолог", booked.get("title").asString)
        // held maps an interval id to the user holding it; this user must hold exactly one,
        // doc-1-1.
        assertEquals("doc-1-1", stub.state.telemed.held.entries.single { it.value == userId }.key)
    }

    @Test
    fun aBookingWhoseReplyListsServicesShowsThemBeforeTheSuccessPage() {
        namedOnATelemedSubscription()
        doctorPage("Терапевт", "Волков Игорь Андреевич", telemedSubscription())
        // The therapist's 09:00 leads to a reply that lists services, so "ЗАПИСАТЬСЯ" opens the
        // rules page instead of the success page.
        confirmTime("0900", "09:00", "ЗАПИСАТЬСЯ")
        open<RulesFragments>("ЗАПИСАТЬСЯ")
        until { shows("Измерьте давление и температуру") }
        tap("ПОНЯТНО")
        // "ПОНЯТНО" is expected to replace the rules page with the success page.
        settleUntil { commands.last() is ReplaceScreenCommand }
        assertTrue(((commands.last() as ReplaceScreenCommand).screen as ButtonItem).createFragment(FragmentFactory()) is TelemedCreateConsultationSuccessFragment)
    }

    @Test
    fun aTimeAnotherUserBookedFirstIsRefusedWithTheServicesMessage() {
        confirmation()
        // Another user holds the interval before this one taps, so the booking must be refused.
        stub.state.telemed.held["doc-1-1"] = "someone-else"
        val before = commands.size
        tap("ЗАПИСАТЬСЯ")
        // The service's refusal shows in the snackbar; the confirmation stays.
        val snackbar = { screen.value.get().findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() }
        settleUntil { snackbar() != null }
        assertFalse(snackbar().isNullOrBlank())
        // No navigation and no consultation: the confirmation stays and nothing is booked.
        assertEquals(before, commands.size)
        assertTrue(stub.state.emcRecords.consultationsOf(userId).isEmpty())
    }

    @Test
    fun aTimeConfirmedWhileAnotherConsultationOfTheSpecialityIsToComeShowsTheServicesRefusal() {
        // A confirmed cardiology consultation five days ahead: an upcoming one of the same
        // speciality.
        stub.state.emcRecords.consultationsOf(userId) += JsonParser.parseString(
            """{"title": "Кардиолог", "receiptTime": "${ZonedDateTime.now().plusDays(5)}", "type": "Telemed", "status": "Confirmed",
            "data": {"id": "c-5", "doctorSpeciality": {"specialityId": "cardiologist", "specialityName": "Кардиолог", "info": ""}}}"""
        ).asJsonObject
        confirmation()
        tap("ЗАПИСАТЬСЯ")
        val snackbar = { screen.value.get().findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() }
        settleUntil { snackbar() != null }
        assertEquals("У вас уже есть запись к этому специалисту", snackbar())
        // Still one consultation, the seeded one; the refused booking added nothing.
        assertEquals(1, stub.state.emcRecords.consultationsOf(userId).size)
    }

    @Test
    fun aTimeConfirmedOnAPolicyBooksItOnThePolicyAndGoesHome() {
        namedOnATelemedSubscription()
        // single() assumes namedOnATelemedSubscription seeded exactly one subscription; it gains
        // the policy number.
        stub.state.more.of(stub.state.sessions[pins.authInteractor.authToken]!!).subscriptions.single().addProperty("policyNumber", "P-77")
        // The option carries a policy id and number and no services.
        val onThePolicy = SubscriptionOption.PaidSubscriptionOption(
            Subscription2("s1", null, ZonedDateTime.now().minusDays(1), ZonedDateTime.now().plusYears(1), SubscriptionStatus.Active, "policy-77", "P-77", listOf(), null),
            false,
        )
        doctorPage("Кардиолог", "Смирнова Ольга Петровна", onThePolicy)
        confirmTime("1030", "10:30", "ЗАПИСАТЬСЯ")
        tap("ЗАПИСАТЬСЯ")
        // The booking on a policy is expected to end in a Replace to HomeScreen, not on a success
        // page.
        settleUntil { (commands.last() as? ReplaceScreenCommand)?.screen is HomeScreen }
        assertEquals("Кардиолог", stub.state.emcRecords.consultationsOf(userId).single().get("title").asString)
        assertEquals(userId, stub.state.telemed.held["doc-1-1"])
    }

    /** A user with a name and no subscription books the therapist's 09:00: the paywall, shown. */
    private fun paywallOfAPaidBooking(): androidx.fragment.app.Fragment {
        // Only the names are set; no subscription is seeded, so the confirmation's button reads
        // "ОПЛАТИТЬ И ЗАПИСАТЬСЯ".
        stub.state.more.of(stub.state.sessions[pins.authInteractor.authToken]!!).account.run {
            addProperty("firstName", "Анна")
            addProperty("lastName", "Иванова")
        }
        doctorPage("Терапевт", "Волков Игорь Андреевич")
        confirmTime("0900", "09:00", "ОПЛАТИТЬ И ЗАПИСАТЬСЯ")
        val before = commands.size
        tap("ОПЛАТИТЬ И ЗАПИСАТЬСЯ")
        settleUntil { commands.size > before }
        val paywall = lastScreen().createFragment(FragmentFactory())
        assertTrue(paywall is WebScreenFragment)
        // The paywall is committed so follow() below acts on a live fragment.
        screen.value.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, paywall).commitNow()
        return paywall
    }

    @Test
    fun withoutASubscriptionTheConfirmationHoldsTheTimeAndOpensThePaywallForTheSpecialitysProductWhoseSuccessOpensTheReminders() {
        val paywall = paywallOfAPaidBooking()
        // The seed's offer sells the therapist's product: the paywall opens with the time held, nothing booked yet.
        assertEquals(userId, stub.state.telemed.held["doc-2-0"])
        assertTrue(stub.state.emcRecords.consultationsOf(userId).isEmpty())
        // Paid: the paywall's page reports success, and the booked time's reminders follow.
        assertTrue(paywall.follow("/payment/telemed/success"))
        settleUntil { commands.last() is ReplaceScreenCommand }
        assertTrue(((commands.last() as ReplaceScreenCommand).screen as ButtonItem).createFragment(FragmentFactory()) is CheckPushFragment)
    }

    @Test
    fun aPaymentRefusedForWantOfASubscriptionShowsItsPageOverHome() {
        val paywall = paywallOfAPaidBooking()
        val before = commands.size
        assertTrue(paywall.follow("/payment/telemed/fail?failstatus=nosubscription"))
        // At least three new commands: the last three are checked below.
        settleUntil { commands.size >= before + 3 }
        // A new root: home, then the result page on it, with its title, its text and the support chat's button.
        val (root, home, page) = commands.takeLast(3)
        // The first of the three is a BackToCommand and the second replaces the root with home.
        assertTrue(root is BackToCommand && (home as ReplaceScreenCommand).screen.let { it as ButtonItem }.createFragment(FragmentFactory()) is HomeFragment)
        val result = ((page as ShowScreenCommand).screen as ButtonItem).createFragment(FragmentFactory())
        // The result page is committed by hand, like every other screen here.
        screen.value.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, result).commitNow()
        until { shows("Консультации доступны по подписке") }
        assertTrue(shows("Консультация недоступна") && shows("Оформить подписку"))
    }

    @Test
    fun anIntervalHeldForABookingIsNoLongerOfferedAndCannotBeHeldAgain() {
        val timetable = telemed.tokenSource()
        // The first call on doc-1-1 returns a result whose isFree is false; the second call on the
        // same id throws, which runCatching records as a failure.
        assertFalse(runBlocking { timetable.refreshToken("doc-1-1") }.isFree)
        assertTrue(runCatching { runBlocking { timetable.refreshToken("doc-1-1") } }.isFailure)
        doctorPage("Кардиолог", "Смирнова Ольга Петровна")
        until { shows("1000") }
        assertTrue(shows("1000"))
        // 10:00 is still offered while 10:30, backed by doc-1-1 in the other tests, is gone.
        assertFalse(shows("1030"))
    }
}
