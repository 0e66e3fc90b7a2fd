/*
 * Runs the startup screen: it fetches remote config with retries, then decides between a hard
 * update, a maintenance info state, or continuing toward sign-in. After the fetch, checkForUpdate
 * sets updateState and either shows maintenance info or calls proceedToHome. proceedToHome routes
 * to the PIN screen or starts sign-in attempts. Those attempts share a Timer that turns
 * screenState into Error after five seconds unless a sign-in or onCleared cancels it first.
 */
package app.core

import androidx.lifecycle.LifecycleOwner
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.flow.update

class StartupViewModel(
    private val authInteractor: AuthInteractor,
    private val remoteConfig: RemoteConfigReader,
    private val pinStarter: PinStarter,
    private val homeStarter: HomeStarter,
    private val systemMessageProvider: SystemMessageProvider,
    private val resourcesProvider: ResourcesProvider,
    private val dynamicLinkHandler: StateListener,
    private val screenLoadAnalyticsTracker: ScreenLoadAnalyticsTracker,
    private val launchPreferencesSource: LaunchPreferencesSource,
    private val homePreferencesSource: HomePreferencesSource,
    private val contextProvider: DispatcherProvider,
    private val mainScreenPreferences: MainScreenPreferences,
    proposalRepository: ProposalRepository,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : UpdateViewModel(launchStarter, analyticsProvider, router,exceptionHandlers) {

    companion object {}

    init {
        // Runs once per instance, before any startup work can start.
        proposalRepository.setEnabled(false)
    }

    /**
     * Holds the pending sign-in timeout, or null when none is pending; runAttempts cancels the old
     * one before it schedules a new one, so only one is live.
     */
    private var timer: Timer? = null

    override val updateState = StateFactory.createState<UpdateEvent>(UpdateEvent.None)

    override val screenState = StateFactory.createState<ScreenState>(ScreenState.Loading)

    override val versionText = StateFactory.createState("")

    override fun showMapNotFound() {
        systemMessageProvider.showMessage(resourcesProvider.getString(StringResources.map_not_found))
    }

    override fun loadVersion() {
        // The remote config's maintenance phone goes into versionText, not a version string.
        versionText.value = remoteConfig.maintenancePhone
    }

    override fun clearVersionText() {
        versionText.value = ""
    }

    override fun showUpdateInfo() {
        // An UpdateInfo that is already shown keeps its description and phone and only becomes
        // visible; any other state builds a new UpdateInfo from remote config.
        val currentState = screenState.value as? ScreenState.UpdateInfo
        @Suppress("detekt.provided")
        val newState = currentState?.copy(isVisible = true)
            ?: ScreenState.UpdateInfo(
                description = remoteConfig.maintenanceDescription,
                phone = remoteConfig.maintenancePhone,
                isVisible = true
            )
        screenState.value = newState
        launchStartup()
    }

    override fun onRetry() {
        // A single attempt, so one failure goes straight to Error: attemptSignIn(0, 1) sees 0 >=
        // 0.
        runAttempts(1)
    }

    fun launchStartup() {
        track(
            launchSafely {
                // The fetch runs on the default dispatcher, and checkForUpdate runs from
                // onComplete.
                runWithContext(contextProvider.defaultContext) {
                    fetchRemoteConfigWithRetry()
                }
            }.onError { Logger.error(it) }
                .onComplete {
                    checkForUpdate()
                }
        )
    }

    private fun checkForUpdate() {
        // A valid app version gives SoftUpdate and continues; an invalid one gives HardUpdate and
        // stops here.
        if (remoteConfig.isAppVersionValid()) {
            updateState.value = UpdateEvent.SoftUpdate
            if (remoteConfig.isMaintenanceInProgress()) {
                screenState.value = ScreenState.UpdateInfo(
                    description = remoteConfig.maintenanceDescription,
                    phone = remoteConfig.maintenancePhone,
                    isVisible = (screenState.value as? ScreenState.UpdateInfo)?.isVisible ?: false
                )
            } else {
                proceedToHome()
            }
        } else {
            updateState.value = UpdateEvent.HardUpdate
        }
    }

    private suspend fun fetchRemoteConfigWithRetry(maxAttempts: Int = 3) {
        // With maxAttempts = 3 it tries i = 0, 1, 2, waits 500 ms after each failure, and returns
        // normally even when all three fail.
        for (i in 0..<maxAttempts) {
            try {
                remoteConfig.fetch()
                return
            } catch (e: Throwable) {
                Logger.error(e)
                delayFor(timeMillis = 500L)
            }
        }
    }

    private fun proceedToHome() {
        screenState.value = ScreenState.Loading
        if (mainScreenPreferences.isFirstRun()) {
            mainScreenPreferences.setFirstRun(!authInteractor.isLoggedIn())
        }
        if (homePreferencesSource.isNotified()) {
            homePreferencesSource.setNotified(!authInteractor.isLoggedIn())
        }
        // A user with a PIN who is not logged in goes to the PIN screen as the new root, and no
        // sign-in attempts run.
        if (authInteractor.hasPin() && !authInteractor.isLoggedIn()) {
            launchPreferencesSource.needShowOnboarding = false
            router.newRootWith(pinStarter.pinScreen())
        } else {
            runAttempts()
        }
    }

    private fun cancelTimeout() {
        timer?.cancel()
        timer = null
    }

    // Shows the error state if sign-in has not finished within five seconds.
    private fun startTimeout() {
        // Each call creates a new Timer, so any earlier one must be cancelled first, as
        // runAttempts does.
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // Runs on the Timer's own thread, so the state change goes through launchSafely.
                onTimeout()
            }
        }
        timer?.schedule(task, 5000L)
    }

    private fun onTimeout() {
        track(
            launchSafely {
                // Sets Error even while attempts are still running; the next attempt sets Loading
                // again.
                screenState.value = ScreenState.Error
            }
        )
    }

    private fun runAttempts(attempts: Int = 3) {
        track(launchSafely {
            cancelTimeout()
            startTimeout()
            // Stops at the first success; the 1 s delay after each attempt means three failures
            // can outlast the 5 s timeout.
            for (i in 0..<attempts) {
                if (attemptSignIn(i, attempts)) break
            }
        })
    }

    /** Whether this attempt signed in. */
    private suspend fun attemptSignIn(i: Int, maxAttempts: Int): Boolean {
        return try {
            screenState.value = ScreenState.Loading
            if (authInteractor.isLoggedIn().not()) {
                launchPreferencesSource.needShowOnboarding = false
            }
            authInteractor.signIn()
            cancelTimeout()
            // Navigation is skipped while the dynamic link handler is active, but the attempt
            // still counts as a success.
            if (dynamicLinkHandler.isActive.not()) {
                if (remoteConfig.isAppOnboardingEnabled() && launchPreferencesSource.needShowOnboarding) {
                    launchPreferencesSource.needShowOnboarding = false
                    router.newRootWith(launchStarter.welcomeScreen())
                } else {
                    router.newRootWith(homeStarter.homeScreen())
                }
            }
            analyticsProvider.track(LoadingEvent(isStartScreenLoading = false))
            true
        } catch (e: Exception) {
            // Only the last attempt shows Error; with attempts = 3 that is i = 2.
            if (i >= maxAttempts - 1) {
                cancelTimeout()
                screenState.value = ScreenState.Error
            }
            Logger.error(e)
            false
        } finally {
            // The delay also runs after a success, so the break comes 1 s after navigation.
            delayFor(timeMillis = 1000L)
        }
    }

    override fun trackScreen(name: String) {
        screenLoadAnalyticsTracker.startTracking(name)
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the timer so it cannot set Error after the view model is cleared.
        cancelTimeout()
    }

    override fun onResume(owner: LifecycleOwner) {
        if (screenState.value is ScreenState.UpdateInfo) {
            @Suppress("detekt.provided")
            screenState.update {
                // Marks the shown UpdateInfo visible and keeps its text.
                it.run { (screenState.value as? ScreenState.UpdateInfo)?.copy(isVisible = true)!! }
            }
        }
        // Every resume repeats the whole config fetch and update check.
        launchStartup()
    }



    interface Factory {
        fun create(): StartupViewModel
    }
}
