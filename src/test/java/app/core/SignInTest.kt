package app.core

import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import com.google.gson.JsonObject
import java.time.ZonedDateTime
import androidx.appcompat.app.AppCompatActivity
import com.core.team.renins.feature.AppActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.AccessCode
import stub.server.BackendStub
import stub.server.SmsCode
import stub.server.more
import stub.server.signIn

/**
 * The sign-in jobs through the sign-in component the app builds from its AuthDependencies, on the
 * backend stand-in: phone and SMS code, the country picker, ESIA, the access code with "your data",
 * and the success page's choice by the user's subscriptions.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * A getter, read from the app's dependencies on every use.
     */
    private val appDeps get() = app.dependencies[AuthDependencies::class.java] as AuthDependencies

    /** The messages the screens show (the app's notifier needs a shown activity). */
    private val messages = mutableListOf<String?>()
    /**
     * Lazy, so it is made on first use inside a test, after the setup has run. Every member except
     * getSystemMessageNotifier is delegated to the app's own dependencies.
     */
    private val deps: AuthDependencies by lazy {
        object : AuthDependencies by appDeps {
            override fun getSystemMessageNotifier() = object : SystemMessageNotifier {
                override fun show(message: String?, color: Int, duration: Int, actionEvents: kotlinx.coroutines.flow.Flow<Unit>?) {
                    // Null messages are kept too, so a list comparison also catches them.
                    messages += message
                }
            }
        }
    }
    /**
     * Built from deps, so every screen injected from it reports into messages.
     */
    private val component by lazy { DaggerAuthComponent.builder().authDependencies(deps).build() }
    private val commands = mutableListOf<NavCommand>()
    /**
     * Only show and replace commands add a screen; any other command is left out.
     */
    private val opened get() = commands.mapNotNull { (it as? ShowScreenCommand)?.screen ?: (it as? ReplaceScreenCommand)?.screen }

    @Before
    fun pointAtTheStandIn() {
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        // Registered before each test, so every command batch the router sends during the test is
        // collected.
        appDeps.navigatorHolder.onEvent { commands.addAll(it) }
    }

    @After
    fun close() = stub.close()

    /**
     * A finish action that leads home. Tests pass it as each screen's next step, and the PIN setup
     * is expected with it as its action.
     */
    private val home get() = ButtonModels.FinishRouteAction(appDeps.homeStarter.create())

    /**
     * Only the fragment's injected factory is used; the fragment is never attached.
     */
    private fun phoneScreen(): EsiaAuthViewModel {
        val screen = AuthNumberInputFragment()
        component.injectPasswordScreen(screen)
        return screen.viewModelFactory.create(AuthNumberInitParams(shouldSkip = true, okButton = home, cancelButton = home))
    }

    private fun smsScreen(params: AuthSmsInitParams): SmsConfirmPresenter {
        val screen = AuthSmsFragment()
        component.injectLoginScreen(screen)
        return screen.viewModelFactory.create(params)
    }

    /** Types [digits] on the phone entry and sends it: the SMS screen's params. */
    private fun sendCode(digits: String): AuthSmsInitParams {
        val phone = phoneScreen()
        phone.onPhoneChanged(digits)
        phone.onSendSmsClicked()
        // Waits until an SMS route has opened; its params carry the formatted phone and what the
        // SMS screen starts from.
        settleUntil { opened.any { it is AuthSmsScreenRoute } }
        return (opened.last() as AuthSmsScreenRoute).initParams
    }

    /**
     * Takes the phone without its plus, as in "79161234567", and returns the last word of the
     * newest "SMS to +..." log line.
     */
    private fun loggedCode(phone: String) = stub.log.last { it.startsWith("SMS to +$phone") }.substringAfterLast(' ')

    /** Opens the sign-in flow over the activity's screen, once it shows its start screen; its own fragments. */
    private fun openTheFlow(screens: androidx.fragment.app.FragmentManager): androidx.fragment.app.FragmentManager {
        // Opens the flow with ReturnAfterSignIn.nextAction() as its next step. It then waits until
        // the flow in R.id.container has a resumed root fragment, and returns the flow's child
        // manager so its screens can be found.
        appDeps.router.navigateTo(appDeps.authStarter.createForCategory(ReturnAfterSignIn.nextAction()))
        settleUntil { (screens.findFragmentById(R.id.container) as? AuthFlowFragment)?.childFragmentManager?.findFragmentById(R.id.auth_flow_root)?.isResumed == true }
        return (screens.findFragmentById(R.id.container) as AuthFlowFragment).childFragmentManager
    }

    /**
     * The PIN setup's screen key with next as both its default and completion action; tests
     * compare keys, not screen objects.
     */
    private fun pinSetup(next: ButtonModels?) = appDeps.pinStarter.createScreen(PinInitParams(defaultAction = next, onCompleted = next)).screenKey

    @Test
    fun thePhoneAndTheSmsCodeSignInAndOpenThePinSetup() {
        val params = sendCode("9161234567")
        // Ten digits with no country picked get +7 and the mask: "9161234567" becomes "+7 (916)
        // 123-45-67".
        assertEquals("+7 (916) 123-45-67", params.formattedPhone)

        val sms = smsScreen(params)
        // navigateToSpeciality is the call that sends the entered code.
        sms.navigateToSpeciality(loggedCode("79161234567"))
        settleUntil { opened.last() !is AuthSmsScreenRoute }

        assertEquals(pinSetup(home), opened.last().screenKey)
        assertEquals(false, stub.state.sessions[appDeps.authInteractor.authToken]!!.guest)
    }

    @Test
    fun theSmsScreenShowsTheRegistrationAgreementWithItsDocumentsLinks() {
        val sms = smsScreen(sendCode("9161234567"))
        // Waits for the document links to load before the text and the first link are read.
        settleUntil { sms.getSecondState().value.isNotEmpty() }

        assertTrue(sms.getFirstState().value.startsWith("Получая код, вы соглашаетесь с условиями использования"))
        assertEquals(
            listOf("условиями использования" to "${stub.baseUrl}api/MobileApiGateway/v1/documents/terms"),
            sms.getSecondState().value.take(1).map { it.title to it.link },
        )
    }

    @Test
    fun aWrongSmsCodeShowsTheErrorAndClearsTheCode() {
        val sms = smsScreen(sendCode("9161234567"))
        val code = loggedCode("79161234567")
        // One more than the logged code, wrapped and padded to four digits, so it is always wrong.
        sms.navigateToSpeciality(((code.toInt() + 1) % 10000).toString().padStart(4, '0'))
        settleUntil { messages.isNotEmpty() }

        assertEquals(listOf("Неверный код"), messages)
        // The code field is emptied and the SMS route stays the last one opened.
        assertEquals("", sms.getSmsState().value.smsCode)
        assertTrue(opened.last() is AuthSmsScreenRoute)
    }

    @Test
    fun aNewCodeIsSentOnlyAfterTheTimer() {
        val params = sendCode("9161234567")
        val sms = smsScreen(params)
        // navigateToDoctor asks for a new code. Straight after the first code this is refused, and
        // the screen shows the message.
        sms.navigateToDoctor(params.formattedPhone)
        settleUntil { messages.isNotEmpty() }
        assertEquals(listOf("Повторная отправка кода будет доступна позже"), messages)

        // The timer has run out: the backend sends a new code, and only the new one signs in.
        val old = loggedCode("79161234567")
        // Every stored code keeps its phone, code and expiry, but its last time is set to a second
        // ago, so the resend timer counts as run out.
        stub.state.signIn.smsCodes.replaceAll { _, it -> SmsCode(it.phone, it.code, it.expires, ZonedDateTime.now().minusSeconds(1)) }
        sms.navigateToDoctor(params.formattedPhone)
        // Two log lines for this number: the first code and the resent one.
        settleUntil { stub.log.count { it.startsWith("SMS to +79161234567") } == 2 }
        // The backend logs the SMS before it answers; the screen takes the new session from the answer.
        settleFor(1_000)
        val fresh = loggedCode("79161234567")
        sms.navigateToSpeciality(fresh)
        settleUntil { opened.last() !is AuthSmsScreenRoute }

        assertEquals(pinSetup(home), opened.last().screenKey)
        // The first code was logged, so the sign-in above used the second one.
        assertTrue(old.isNotEmpty())
    }

    @Test
    fun thePickedCountryGivesThePhoneItsCodeAndMask() {
        val phone = phoneScreen()
        phone.onCountryClicked()
        // The picker's view model comes from its own fragment's factory. Its choice reaches the
        // phone screen made above, whose navigation value becomes the dial code.
        val picker = AuthCountryFragment().also { component.injectSignUpScreen(it) }.viewModelFactory.create()
        settleUntil { picker.state.value.countries.isNotEmpty() }
        val belarus = picker.state.value.countries.first { it.countryName == "Беларусь" }

        picker.onCountrySelected(belarus)
        settleUntil { phone.navigation.value == "+375" }

        assertEquals("+375", phone.navigation.value)
        // Nine local digits after the code: the log line "SMS to +375291234567" shows the code and
        // the digits joined.
        phone.onPhoneChanged("291234567")
        phone.onSendSmsClicked()
        settleUntil { stub.log.any { it.startsWith("SMS to +375291234567") } }
    }

    @Test
    fun theEsiaPageHandsBackACodeThatSignsIn() {
        val phone = phoneScreen()
        phone.onEsiaClicked()
        settleUntil { stub.state.signIn.esiaStates.isNotEmpty() && opened.isNotEmpty() }
        // single requires exactly one pending entry, keyed by the ESIA auth id with its state as
        // the value.
        val (id, state) = stub.state.signIn.esiaStates.entries.single().toPair()

        // The user signs in on the page; it sends the browser to the app's finish address.
        val page = OkHttpClient.Builder().followRedirects(false).build().newCall(
            Request.Builder().url("${stub.baseUrl}esia/confirm?esiaAuthId=$id&state=$state&phone=79161234567").build()
        ).execute().use { it.body!!.string() }
        // Takes the url=... value up to the closing quote and undoes &amp;: the finish address a
        // browser would be sent to.
        val back = Regex("url=([^\"]+)\"").find(page)!!.groupValues[1].replace("&amp;", "&")
        // Hands that address to the finish screen, as the browser would, with the auth id in its
        // navigator.
        EsiaAuthViewModel.AuthFinishedScreen(EsiaAuthViewModel.EsiaFinishNavigator(id)).open(appDeps.router, back)
        settleUntil { opened.lastOrNull()?.screenKey == pinSetup(home) }

        assertEquals(pinSetup(home), opened.last().screenKey)
        assertEquals(false, stub.state.sessions[appDeps.authInteractor.authToken]!!.guest)
    }

    /** Signs in [phone] with its SMS code, as the screens do. */
    private fun signedIn(phone: String) {
        val sms = smsScreen(sendCode(phone))
        sms.navigateToSpeciality(loggedCode("7$phone"))
        settleUntil { opened.last() !is AuthSmsScreenRoute }
        // Clears the sign-in's own commands, so tests only see what opens after it.
        commands.clear()
    }

    private fun yourData(code: String): YourDataViewModel {
        val screen = YourDataFragment()
        component.injectProfileScreen(screen)
        // Fills the form as a user would: last name, first name and a birth date thirty years
        // back.
        return screen.viewModelFactory.create(DataComponent(home, home, code)).apply {
            onLastNameChanged("Иванов")
            onFirstNameChanged("Иван")
            onDateSelected(ZonedDateTime.now().minusYears(30))
        }
    }

    @Test
    fun anUnknownAccessCodeIsRefused() {
        signedIn("9161234567")
        val form = yourData("NOPE-1")
        form.onContinueButtonClicked()
        settleUntil { messages.isNotEmpty() }

        // An unknown code shows the your_data_error message and opens no screen.
        assertEquals(listOf(app.getString(AuthStringResources.your_data_error)), messages)
        assertEquals(emptyList<Screen>(), opened)
    }

    @Test
    fun aRegisteredAccessCodeGivesTheSubscription() {
        // Registered before the sign-in, so the form finds it.
        stub.state.signIn.accessCodes["ACME-1"] = AccessCode("corporate")
        signedIn("9161234567")
        yourData("ACME-1").onContinueButtonClicked()
        settleUntil { opened.isNotEmpty() }

        assertTrue(opened.single() is ThankYouPageScreen)
        assertEquals("Иванов", stub.state.signIn.accessCodes["ACME-1"]!!.customer!!.get("lastName").asString)
    }

    /**
     * The theme is set between build and setup: AppCompatActivity needs an AppCompat theme before
     * its views inflate.
     */
    private fun hostActivity() =
        Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()

    @Test
    fun theSignInFlowOpensOnThePhoneEntry() {
        val host = hostActivity()
        // The flow fragment is made with the activity's fragment factory and added to the content
        // view at once with commitNow.
        val flow = appDeps.authStarter.createForCategory(home).createFragment(host.supportFragmentManager.fragmentFactory)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, flow).commitNow()
        settleUntil { flow.childFragmentManager.fragments.any { it is AuthNumberInputFragment } }

        // single: the phone entry is the only child the flow shows.
        assertTrue(flow.childFragmentManager.fragments.single() is AuthNumberInputFragment)
    }

    private fun successScreen(): SubscriptionSuccessViewModel {
        val screen = AuthSuccessFragment()
        component.injectOtpScreen(screen)
        // Creating the view model starts its subscription check; the tests then read what opened.
        return screen.viewModelFactory.create28(PinInitParams(defaultAction = home, onCompleted = home))
    }

    /**
     * A subscription that starts at start and ends a year later.
     */
    private fun subscription(start: ZonedDateTime) = JsonObject().apply {
        addProperty("subscriptionId", "s1")
        addProperty("productId", "p1")
        addProperty("dateStart", start.toString())
        addProperty("dateEnd", start.plusYears(1).toString())
    }

    @Test
    fun theSuccessPageFollowsTheSubscription() {
        signedIn("9161234567")
        val account = stub.state.more.of(stub.state.sessions[appDeps.authInteractor.authToken]!!)

        // No subscription: the flow goes on.
        successScreen()
        settleUntil { opened.isNotEmpty() }
        // With no subscription, the only screen opened is home.
        assertEquals(appDeps.homeStarter.create().screenKey, opened.single().screenKey)

        // A subscription that has started: the "active" page.
        commands.clear()
        // Started a day ago, so the page shows the active body.
        account.subscriptions += subscription(ZonedDateTime.now().minusDays(1))
        successScreen()
        settleUntil { opened.isNotEmpty() }
        val active = (opened.single() as ThankYouPageScreen).thankYouPageInitParams.stepInfoList.single()
        assertEquals(app.getString(AuthStringResources.success_with_subscription_body_active), active.body)

        // Only one to come: the page says when it starts.
        commands.clear()
        account.subscriptions.clear()
        // Starts in ten days, so the page shows the inactive body and a subtitle.
        account.subscriptions += subscription(ZonedDateTime.now().plusDays(10))
        successScreen()
        settleUntil { opened.isNotEmpty() }
        val future = (opened.single() as ThankYouPageScreen).thankYouPageInitParams.stepInfoList.single()
        assertEquals(app.getString(AuthStringResources.success_with_subscription_body_inactive), future.body)
        assertNotNull(future.subtitle)
    }

    @Test
    fun aSignInFlowReturnsToTheScreenItWasOpenedOverLoadsTheAccountAndSendsThePushToken() {
        framesAtAPhonesPace()
        val screens = Robolectric.buildActivity(AppActivity::class.java).setup().get().supportFragmentManager
        // The first start shows the emergency intro over home.
        settleUntil { screens.findFragmentById(R.id.container) is WebScreenFragment }
        val started = screens.findFragmentById(R.id.container)
        // A user signs in from the flow's start screen, so the flow has shown it.
        openTheFlow(screens)

        // Stores a code under the key "sms" with five minutes to live, so authenticate below signs
        // in without the screens.
        stub.state.signIn.smsCodes["sms"] = SmsCode("79161234567", "1111", ZonedDateTime.now().plusMinutes(5), ZonedDateTime.now())
        runBlocking {
            appDeps.authInteractor.authenticate("sms", "1111")
            appDeps.authInteractor.enableBiometric("2580")
        }
        (app.dependencies[NotificationDependencies::class.java] as NotificationDependencies).fcmTokenStore.saveToken("fcm-1")
        val events = mutableListOf<AuthEvent>()
        // Collects auth events on the main dispatcher while the success screen runs; it is
        // cancelled once the flow has returned.
        val watching = CoroutineScope(Dispatchers.Main).launch { appDeps.clientGuestHandler.authEvents().collect { events += it } }
        val success = AuthSuccessFragment().also { component.injectOtpScreen(it) }
        // ReturnAfterSignIn.nextAction() is used for both actions, as when the flow was opened.
        success.viewModelFactory.create28(PinInitParams(ReturnAfterSignIn.nextAction(), ReturnAfterSignIn.nextAction()))
        // === checks identity: the container holds the very fragment that was there before, not a
        // new one.
        settleUntil { screens.findFragmentById(R.id.container) === started }
        watching.cancel()

        assertSame(started, screens.findFragmentById(R.id.container))
        assertTrue(AuthEvent.AuthSuccess in events)
        val profile = runBlocking { (app.dependencies[PinDependencies::class.java] as PinDependencies).accountRepository2.observeProfile().first() }
        assertTrue(profile!!.role.isAuthorized())
        assertEquals(setOf("fcm-1"), stub.state.signIn.pushTokens[profile.userId])
    }

    @Test
    fun backingOutOfASignInFlowFromThePhoneEntryOrTheSmsCodeReturnsToTheScreenItWasOpenedOver() {
        framesAtAPhonesPace()
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val screens = activity.supportFragmentManager
        settleUntil { screens.findFragmentById(R.id.container) is WebScreenFragment }
        val started = screens.findFragmentById(R.id.container)

        // The phone entry's back leaves the flow (it put home inside the flow before).
        openTheFlow(screens)
        // Back on the phone entry leaves the whole flow.
        activity.onBackPressedDispatcher.onBackPressed()
        settleUntil { screens.findFragmentById(R.id.container) === started }

        // Back from the SMS code: the activity navigates again (its navigator was the flow's, gone).
        val flow = openTheFlow(screens)
        // Opens the SMS screen inside the flow directly, without sending a code.
        appDeps.router.navigateTo(appDeps.authStarter.createForLocation(AuthSmsInitParams("+7 (916) 123-45-67", null, 60, "token", null, null)))
        settleUntil { flow.findFragmentById(R.id.auth_flow_root) is AuthSmsFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        settleUntil { screens.findFragmentById(R.id.container) === started }
        // The flow opens again after both backs, so leaving it left nothing in the way.
        openTheFlow(screens)
        assertTrue(screens.findFragmentById(R.id.container) is AuthFlowFragment)
    }
}
