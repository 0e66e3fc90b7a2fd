/*
 * Drives the main screen by keeping one MainScreenUiState flow, plus two banner flows, that every
 * loader and screen callback changes through updateUiState. Construction starts a fixed set of
 * jobs: push token sync, any pending push target, events with advice and banner, the unread
 * support badge, auth results, tracker sync, the user name, health indexes and a pending screen.
 * onResume refreshes the proposal, the notification count and the support chat, and reloads advice
 * when the therapy interactor asks for it. Screen callbacks mostly check authorization, then
 * either navigate through the router or flip state flags. A successful sign-in re-runs the
 * signed-in loads.
 */
package app.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MainViewModel(
    private val remoteConfig: RemoteConfig,
    private val therapyInteractor: TherapyInteractor,
    private val authInteractor: AuthInteractor,
    private var resourcesProvider: ResourcesProvider,
    private val dynamicLinkHandler: DynamicLinkHandler,
    private val supportChatProvider: SupportChatUnreadProvider,
    private val supportChatObserver: SupportChatUnreadObserver,
    private val eventsMapper: MainEventsMapper,
    private val systemMessageNotifier: SystemMessageNotifier,
    private val supportChatStarter: SupportChatStarter,
    private val chatRepository: ChatRepository2,
    private val authStarter: AuthStarter,
    private val ambulanceStarter: AmbulanceStarter,
    private val authFlowNextActionProvider: AuthFlowNextActionProvider,
    private val mainScreenStarter: MainScreenStarter,
    private val trackerKmpRepository: TrackerRepository,
    private val clientGuestHandler: ClientGuestHandler,
    private val subscriptionsKmpRepository: SubscriptionsRepository,
    private val telemedAppointmentScreensStarter: TelemedScreensStarter,
    private val doctorCallStarter: DoctorCallStarter,
    private val webScreenStarter: WebScreenStarter,
    private val nonFatalExceptionsLogger: NonFatalExceptionsLogger,
    private val bannerKmpRepository: DataDomainRepository,
    private val hostManager: HostManager,
    private val pushMessagesEventsRepository: PushMessagesEventsRepository,
    private val buduShopScreenStarter: ScreenStarter,
    private val healthTestsScreenStarter: HealthTestsStarter,
    private val indexesRepository: SuspendHandler,
    private val mainScreenPreferences: MainScreenPreferences,
    private val notificationsKmpRepository: NotificationsRepository,
    private val firebaseMessagingHelper: FcmTokenStore,
    private val pushTokenRepository: PushTokenRepository,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>,
) : BaseChatScreen(analyticsProvider, router, launchStarter, exceptionHandlers) {
    // Health index status from loadIndexes; while it is null (not loaded yet, or the load failed)
    // openHealthIndex sends its analytics event but navigates nowhere.
    private var loadState: IndexValue? = null
    // loading stays true until loadEventsAndAdvice finishes or fails; userName starts as the
    // greeting string until userNameFlow emits; buyAnalysesAvailable is read from remote config
    // once, at construction.
    override val uiState: MutableStateFlow<MainScreenUiState> = MutableStateFlow(
        MainScreenUiState(
            loading = true,
            userName = resourcesProvider.getString(Res.string.hello),
            buyAnalysesAvailable = remoteConfig.isMainScreenBuyAnalyses,
        )
    )
    // Set only by loadBanner, and only for a WEB_VIEW banner; otherwise it stays null.
    override val bannerImageUrl: MutableStateFlow<String?> = MutableStateFlow(null)
    // The link opened by onBannerClick; like the image URL it is written only for a WEB_VIEW
    // banner.
    override val bannerUrl: MutableStateFlow<String?> = MutableStateFlow(null)

    // The feed list analytics event is sent only on the first expansion
    private var isFirstVisit = true

    // Has a single method, create, which returns a MainViewModel.
    interface Factory2 {
        fun create(): MainViewModel
    }

    // Jobs that go through launchSafely run on their own. handlePendingWebRequest and
    // showPendingScreen navigate directly, so the push target's screen is requested before the
    // pending screen.
    init {
        syncPushToken()
        handlePendingWebRequest()
        loadEventsAndAdvice()
        observeUnreadSupportMessages()
        observeAuthEvents()
        syncTracker()
        observeUserName()
        loadIndexes()
        showPendingScreen()
    }

    // Only clears expanded; the events list is kept.
    override fun onEventsCollapse() = updateUiState(expanded = false)

    // The preference is cleared before navigating, so the pending screen opens once each time the
    // flag is set.
    fun showPendingScreen() {
        if (mainScreenPreferences.shouldShowPendingScreen()) {
            mainScreenPreferences.setShouldShowPendingScreen(false)
            router.navigate(mainScreenStarter.pendingScreen())
        }
    }

    // Three cases: proposals turned off in remote config, or already closed by the user, hide the
    // card; otherwise the first proposal is shown. A failure in these calls is only logged and
    // leaves the proposal state as it was.
    fun loadActiveProgram() {
        launchSafely {
            if (!remoteConfig.isProposalsEnabled) {
                updateUiState(proposalShowed = false)
            } else if (therapyInteractor.isProposalClosed()) {
                updateUiState(proposalShowed = false)
            } else updateUiState(
                proposal = therapyInteractor.getProposals().first(),
                proposalShowed = true,
            )
        }.onError { error -> AppLogger.instance.e(error) }.start()
    }

    // Each emission of the unread count becomes a boolean, so any count above zero shows the badge
    // and zero hides it; the collector runs for as long as the flow does.
    fun observeUnreadSupportMessages() {
        launchSafely {
            supportChatProvider.unreadCountFlow()
                .map { it.toInt() > 0 }
                .collect { hasUnread -> updateUiState(badgeShowed = hasUnread) }
        }.onError { error -> AppLogger.instance.e(error) }.start()
    }

    // Clicks are ignored during a pull-to-refresh. A single event acts as a click on that event
    // instead of expanding the feed. With three events, the first expansion sends ShowFeedList
    // once and then three ShowFeedMain events; later expansions send only the three.
    override fun onEventsClick() {
        if (uiState.value.refreshing) return
        if (uiState.value.events.size == 1) {
            onEventClick(uiState.value.events.first())
        } else {
            if (isFirstVisit) {
                analyticsProvider.track(AnalyticsEvent.ShowFeedList)
                isFirstVisit = false
            }
            updateUiState(expanded = true)
            uiState.value.events.forEach {
                analyticsProvider.track(AnalyticsEvent.ShowFeedMain(IconResolver.resolve(it.type)))
            }
        }
    }

    override fun onNotificationsDisabledDialogDismiss() =
        updateUiState(notificationsDisabledDialogShowed = false)

    // The event runs its own callback; the callbacks handed to eventsMapper.buildEvents include
    // onActivateProgram and onSignIn.
    override fun onEventClick(event: Event) {
        event.onClick()
    }

    // Closes the subscription type dialog opened by startTelemed.
    override fun onSubscriptionTypeDialogDismiss() {
        updateUiState(selectSubscriptionType = NotificationState.None)
    }

    // Guests may use only buy analyses, health index, ambulance and certificate activation; any
    // other item sends them into the auth flow with the provider's next action, and the item
    // itself is not opened.
    override fun onMenuItemClick(menuItemType: MenuItemType) {
        if (
            !authInteractor.isAuthorized() &&
            menuItemType != MenuItemType.BUY_ANALYSES &&
            menuItemType != MenuItemType.HEALTH_INDEX &&
            menuItemType != MenuItemType.CALL_AMBULANCE &&
            menuItemType != MenuItemType.CERTIFICATE_ACTIVATION
        ) {
            router.navigate(authStarter.start(authFlowNextActionProvider.nextAction()))
            return
        }
        when (menuItemType) {
            MenuItemType.THERAPY_TELEMED -> startTelemed()
            MenuItemType.THERAPY_DOCTOR_CALL -> startDoctorCall()
            MenuItemType.CHAT_WITH_MEDICAL_ASSISTANT -> onChatWithMedicalAssistant()
            MenuItemType.CALL_AMBULANCE -> callAmbulance()
            MenuItemType.BUY_ANALYSES -> openBuyAnalyses()
            MenuItemType.HEALTH_INDEX -> openHealthIndex()
            MenuItemType.CERTIFICATE_ACTIVATION -> openCertificate()
        }
    }

    // Guests are sent to auth instead of the notifications screen.
    override fun onNotificationsClick() {
        if (!authInteractor.isAuthorized()) {
            router.navigate(authStarter.start(authFlowNextActionProvider.nextAction()))
        } else {
            router.navigate(mainScreenStarter.notificationsScreen())
        }
    }

    // Called on resume
    fun refreshUnreadCount() {
        // Also called from onRefresh. Guests skip the request. A failed count is caught here and
        // logged as stack trace text, so isNewNotificationsExist keeps its last value.
        launchSafely {
            if (!authInteractor.isAuthorized()) return@launchSafely
            try {
                val count = notificationsKmpRepository.getUnreadCount()
                updateUiState(isNewNotificationsExist = count > 0)
            } catch (error: Exception) {
                AppLogger.instance.log(error.stackTraceToString())
            }
        }.onError { error -> AppLogger.instance.e(error) }.start()
    }

    // Called after a successful sign-in from completeAuthFlow; errors are only logged.
    fun refreshTherapyData() {
        launchSafely {
            therapyInteractor.refresh()
        }.onError { error -> AppLogger.instance.e(error) }.start()
    }

    // A null proposal does nothing. Closing the card still activates the proposal by id, in its
    // own job, and marks proposals closed, so later calls to loadActiveProgram keep it hidden. The
    // analytics title falls back to an empty string.
    override fun onProposalClose() {
        val proposal = uiState.value.proposal
        if (proposal == null) return
        updateUiState(proposalShowed = false)
        activateCode(proposal)
        therapyInteractor.setProposalClosed(true)
        analyticsProvider.track(
            AnalyticsEvent.CloseProposal(proposal.title.orEmpty())
        )
    }

    // Same steps as onProposalClose, except that the proposal's action runs instead of code
    // activation.
    override fun onProposalActionClick() {
        val proposal = uiState.value.proposal
        if (proposal == null) return
        updateUiState(proposalShowed = false)
        handleItemAction(proposal)
        therapyInteractor.setProposalClosed(true)
        analyticsProvider.track(
            AnalyticsEvent.ProposalActionClick(proposal.title.orEmpty())
        )
    }

    // refreshing is set here and cleared by loadEventsAndAdvice on success or failure;
    // onEventsClick ignores clicks until then.
    override fun onRefresh() {
        updateUiState(refreshing = true)
        refreshUnreadCount()
        loadEventsAndAdvice()
    }

    // Runs in its own job, so the caller does not wait for activation; a failure is only logged.
    fun activateCode(proposal: ProposalItem) {
        launchSafely {
            therapyInteractor.activateProposal(proposal.id)
        }.onError { error -> AppLogger.instance.e(error) }.start()
    }

    // Acts only while the dialog is in Telemed mode, which startTelemed sets. No subscription
    // opens the appointment with empty params; a paid one passes the subscription and the
    // appointment type that SubscriptionMapper derives from it. A null or other option leaves the
    // dialog open.
    override fun onSubscriptionSelected(option: SubscriptionOption?) {
        if (uiState.value.selectSubscriptionType == NotificationState.Telemed) {
            when (option) {
                SubscriptionOption.NoneSubscriptionOption -> {
                    val params = TelemedAppointmentParams.empty()
                    router.navigate(telemedAppointmentScreensStarter.startAppointment(params))
                    updateUiState(selectSubscriptionType = NotificationState.None)
                }

                is SubscriptionOption.PaidSubscriptionOption -> {
                    val params = TelemedAppointmentParams(
                        option.subscription,
                        SubscriptionMapper.toAppointmentType(option.subscription),
                    )
                    router.navigate(telemedAppointmentScreensStarter.startAppointment(params))
                    updateUiState(selectSubscriptionType = NotificationState.None)
                }

                else -> Unit
            }
        }
    }

    // The suffix starts with "&", so it adds a parameter to the query already in the stored link.
    // The web screen closes when it reaches the /webview/close path.
    override fun onBannerClick() {
        router.navigate(
            webScreenStarter.open(
                WebScreenInitParams(
                    fullUrl = bannerUrl.value + "&platform=android",
                    finishPath = "/webview/close",
                    exitOnBack = true,
                    authByHeaders = true,
                    showToolbar = true,
                    clearCache = true,
                )
            )
        )
    }

    // Runs on every resume: proposal, notification count and support chat unread are reloaded each
    // time; events and advice only when the interactor flags it.
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        loadActiveProgram()
        refreshUnreadCount()
        supportChatObserver.refresh()
        // The flag is cleared right after the reload starts, without waiting for its result.
        if (therapyInteractor.isAdviceRefreshNeeded()) {
            loadEventsAndAdvice()
            therapyInteractor.setAdviceRefreshNeeded(false)
        }
    }

    // A Deeplink item with no deeplink returns from the whole method through the elvis. A
    // Permission item shows the notifications disabled dialog only when that permission is
    // disabled; Unknown does nothing.
    fun handleItemAction(item: ProposalItem) {
        when (item.actionType) {
            ProposalItem.Type.Deeplink -> dynamicLinkHandler.handle(
                linkDataModel = item.deeplink ?: return,
                isLeadFlowEnabled = true,
            )

            ProposalItem.Type.Permission -> {
                if (ProposalItem.Permission.isDisabled(item.permission)) {
                    updateUiState(notificationsDisabledDialogShowed = true)
                }
            }

            ProposalItem.Type.Unknown -> Unit
        }
    }

    // An empty id gives an empty string; id "abc" gives "<baseUrl>/renfiles/v1/file/abc?scale=1".
    private fun buildFileUrl(fileId: String): String {
        return if (fileId.isNotEmpty()) {
            "${hostManager.baseUrl}/renfiles/v1/file/$fileId?scale=1"
        } else {
            ""
        }
    }

    private fun handleGuestAccess() {
        clientGuestHandler.continueAsGuest()
    }

    // The banner loads in its own job, apart from events. loadTherapyEvents catches its own
    // errors, so advice still loads after an events failure. Example: events [ACTIVATION, X] or no
    // events give hasOnlyRegularEvents false. Advice "drink water" is shown as "Drink water".
    private fun loadEventsAndAdvice() {
        loadBanner()
        launchSafely {
            loadTherapyEvents(isInitialLoad = false)
            val events = uiState.value.events
            // true when there are events and none of them asks for activation or authorization
            val hasOnlyRegularEvents = events.isNotEmpty() &&
                events.none { it.type in listOf(EventIcon.ACTIVATION, EventIcon.AUTHORIZATION) }
            val advice = therapyInteractor.getAdvice(hasOnlyRegularEvents)
            // On success, loading and refreshing are cleared here, after both events and advice
            // have loaded; on failure, onError clears them.
            updateUiState(
                loading = false,
                refreshing = false,
                advice = advice.replaceFirstChar { it.uppercase() },
            )
        }.onError { error ->
            updateUiState(loading = false, refreshing = false)
            AppLogger.instance.e(error)
        }.start()
    }

    // A null banner, or one of another type, leaves both flows as they were. A missing imageId
    // becomes an empty URL through buildFileUrl, and a missing link becomes an empty string.
    // Errors other than KotlinNullPointerException are logged.
    private fun loadBanner() {
        launchSafely {
            val banner = bannerKmpRepository.getBanner()
            if (banner?.type == BannerType.WEB_VIEW) {
                bannerImageUrl.value = buildFileUrl(banner.imageId ?: "")
                bannerUrl.value = banner.link ?: ""
            }
        }.onError { error ->
            if (error !is KotlinNullPointerException) {
                AppLogger.instance.e(error)
            }
        }.start()
    }

    // These events affect the main screen.
    private fun observeAuthEvents() {
        // Launched in viewModelScope directly, not through launchSafely, so no onError handler
        // applies. Success runs completeAuthFlow, closing runs dismissAuthFlow, and other results
        // are ignored.
        viewModelScope.launch {
            FlowUtils.prepare(clientGuestHandler.authResults()).collect { result ->
                when (result) {
                    AuthEvent.AuthSuccess -> completeAuthFlow()
                    AuthEvent.AuthClosed -> dismissAuthFlow()
                    else -> Unit
                }
            }
        }
    }

    // Called from init and again after sign-in. If the name flow fails, the name falls back to the
    // greeting string.
    private fun observeUserName() {
        // collect returns only when the flow completes, so the refresh runs in its own coroutine;
        // a failed one leaves the cached name.
        launchSafely { therapyInteractor.loadUserName() }.onError(AppLogger.instance::e).start()
        launchSafely {
            therapyInteractor.userNameFlow()
                .collect { userName -> updateUiState(userName = userName) }
        }.onError { error ->
            updateUiState(userName = resourcesProvider.getString(Res.string.hello))
            AppLogger.instance.e(error)
        }.start()
    }

    // The remote config flag is checked on each call, so a disabled tracker is never synced, even
    // after sign-in.
    private fun syncTracker() {
        launchSafely {
            if (remoteConfig.isTrackerEnabled) {
                trackerKmpRepository.sync()
            }
        }.onError(AppLogger.instance::e).start()
    }

    // Only for signed-in users. The token is sent only when it is non-empty and differs from the
    // saved one: saved "a" with current "a" sends nothing, while current "b" is sent.
    private fun syncPushToken() {
        launchSafely {
            if (authInteractor.isAuthorized()) {
                val currentToken = firebaseMessagingHelper.getToken()
                val savedToken = pushTokenRepository.getSavedToken()
                if (!currentToken.isNullOrEmpty() && currentToken != savedToken) {
                    pushTokenRepository.sendToken(fcmToken = currentToken, platform = true)
                }
            }
        }.onError { error -> AppLogger.instance.e(error) }.start()
    }

    // With home events turned off it returns early and the current events stay. Guests get an
    // empty subscription list, so the mapper receives false for having subscriptions. The feed
    // stays expanded only if it already was and the new list has more than two events: expanded
    // with 5 that reload to 2 collapses. Errors go to showLoadError and are not rethrown.
    private suspend fun loadTherapyEvents(isInitialLoad: Boolean) {
        try {
            if (!remoteConfig.isHomeEventsEnabled) return
            val subscriptions = if (!authInteractor.isAuthorized()) {
                emptyList()
            } else {
                subscriptionsKmpRepository.getSubscriptions()
            }
            val newEvents = eventsMapper.buildEvents(
                therapyInteractor.getEvents(),
                subscriptions.isNotEmpty(),
                ::onActivateProgram,
                ::onSignIn,
            )
            updateUiState(
                expanded = uiState.value.expanded && newEvents.size > 2,
                events = newEvents,
            )
            newEvents.firstOrNull()?.type?.run {
                analyticsProvider.track(AnalyticsEvent.OpenProposal(IconResolver.resolve(this)))
            }
        } catch (error: Throwable) {
            showLoadError(isInitialLoad, error)
        }
    }

    // Guests go to auth. For signed-in users the badge is cleared and a loader shown while chats
    // load. Existing chats, with no explicit params, open the chat list; otherwise a chat opens
    // with the given params or a SUPPORT chat. On any error it logs, records a non-fatal and opens
    // the chat directly anyway.
    override fun onChatWithMedicalAssistant(chatInitParams: ChatInitParams?) {
        launchSafely {
            if (!authInteractor.isAuthorized()) {
                router.navigate(authStarter.start(authFlowNextActionProvider.nextAction()))
                updateUiState(chatLoaderShowed = false)
            } else {
                analyticsProvider.track(
                    AnalyticsEvent.AssistanceChatStart(
                        unreadMessage = uiState.value.badgeShowed
                    )
                )
                updateUiState(badgeShowed = false, chatLoaderShowed = true)
                val chatsResult = chatRepository.getChats()
                val screenWrapper = if (
                    chatsResult.isSuccess &&
                    chatsResult.data.isNotEmpty() &&
                    chatInitParams == null
                ) {
                    supportChatStarter.openChatList(ChatListInitParams(chatsResult.data))
                } else {
                    supportChatStarter.start(chatInitParams ?: ChatInitParams(ChatType.SUPPORT))
                }
                router.navigate(screenWrapper)
                updateUiState(chatLoaderShowed = false)
            }
        }.onError { error ->
            AppLogger.instance.e(error)
            updateUiState(chatLoaderShowed = false)
            nonFatalExceptionsLogger.log(NonFatalException(error))
            router.navigate(supportChatStarter.start(chatInitParams ?: ChatInitParams(ChatType.SUPPORT)))
        }.start()
    }

    // Both a successful sign-in and a closed sign-in return to the main screen.
    private fun onSignIn() {
        analyticsProvider.track(AnalyticsEvent.SelectFeedMain(IconResolver.resolve(EventIcon.AUTHORIZATION)))
        router.navigate(
            authStarter.startSignIn(
                SignInInitParams(
                    successAction = NavigationAction.Open(mainScreenStarter.mainScreen()),
                    closeAction = NavigationAction.Open(mainScreenStarter.mainScreen()),
                )
            )
        )
    }

    // The user sees a message only on an initial load; the call in loadEventsAndAdvice passes
    // false, so those failures are only logged.
    private fun showLoadError(isInitialLoad: Boolean, error: Throwable) {
        if (isInitialLoad) {
            systemMessageNotifier.show(resourcesProvider.getString(UiStrings.something_went_wrong))
        }
        AppLogger.instance.error(error, "Failed to load events")
    }

    // Runs only at construction, so openHealthIndex uses the status loaded then.
    private fun loadIndexes() {
        launchSafely {
            val indexes = indexesRepository.getIndexes()
            loadState = indexes.status
        }.onError { error -> AppLogger.instance.e(error) }.start()
    }

    // isDoctorFlow only chooses which analytics event is sent; navigation is the same in both
    // cases.
    private fun onActivateProgram(isDoctorFlow: Boolean) {
        if (isDoctorFlow) {
            analyticsProvider.track(AnalyticsEvent.SelectFeedMain(IconResolver.resolve(EventIcon.ACTIVATION)))
        } else {
            analyticsProvider.track(AnalyticsEvent.SelectFeedList(IconResolver.resolve(EventIcon.ACTIVATION)))
        }
        router.navigate(
            authStarter.startCodeActivation(
                CodeActivationInitParams(
                    NavigationAction.Open(mainScreenStarter.mainScreen()),
                    NavigationAction.Open(mainScreenStarter.mainScreen()),
                    ActivationSource.MainCodeActivation.value,
                )
            )
        )
    }

    private fun dismissAuthFlow() {
        handleGuestAccess()
    }

    // Re-runs the loads that depend on the signed-in user; each one starts its own job except
    // handleGuestAccess.
    private fun completeAuthFlow() {
        refreshTherapyData()
        syncTracker()
        loadEventsAndAdvice()
        handleGuestAccess()
        observeUserName()
    }

    private fun openBuyAnalyses() {
        router.navigate(buduShopScreenStarter.open())
    }

    private fun callAmbulance() {
        analyticsProvider.track(AnalyticsEvent.CallAmbulanceStart)
        router.navigate(ambulanceStarter.start())
    }

    private fun startDoctorCall() {
        analyticsProvider.track(AnalyticsEvent.CallDoctorStart)
        router.navigate(doctorCallStarter.start(DoctorCallInfoInitParams()))
    }

    // Empty or Pending opens the tests screen and Ready opens the index screen; a null status does
    // nothing after the analytics event.
    private fun openHealthIndex() {
        analyticsProvider.track(AnalyticsEvent.HomeHealthIndexClick)

        when (loadState) {
            is IndexValue.Empty,
            is IndexValue.Pending -> router.navigate(healthTestsScreenStarter.testsScreen())

            is IndexValue.Ready -> router.navigate(healthTestsScreenStarter.indexScreen())

            else -> Unit
        }
    }

    // The target link comes from remote config on each click.
    private fun openCertificate() {
        analyticsProvider.track(AnalyticsEvent.ActivateCertificateClicked)
        val params = OpenUrlEvent(remoteConfig.getActivateCertificateBuduShopLink())
        router.navigate(buduShopScreenStarter.open(params))
    }

    // Only opens the subscription type dialog; navigation happens in onSubscriptionSelected.
    private fun startTelemed() {
        analyticsProvider.track(AnalyticsEvent.TelemedScheduledOpen)
        updateUiState(selectSubscriptionType = NotificationState.Telemed)
    }

    // Back closes the subscription dialog first, then collapses the feed, and exits only when
    // neither is open.
    override fun onBackPressed() {
        val state = uiState.value.selectSubscriptionType
        if (state != NotificationState.None) {
            updateUiState(selectSubscriptionType = NotificationState.None)
        } else if (uiState.value.expanded) {
            updateUiState(expanded = false)
        } else {
            router.exit()
        }
    }

    // A null argument keeps the current value, so no field, proposal included, can be set back to
    // null through this method. MutableStateFlow.update retries the copy if another update lands
    // first, so concurrent jobs do not lose each other's fields.
    private fun updateUiState(
        expanded: Boolean? = null,
        events: List<Event>? = null,
        proposal: ProposalItem? = null,
        proposalShowed: Boolean? = null,
        notificationsDisabledDialogShowed: Boolean? = null,
        loading: Boolean? = null,
        refreshing: Boolean? = null,
        badgeShowed: Boolean? = null,
        chatLoaderShowed: Boolean? = null,
        userName: String? = null,
        advice: String? = null,
        selectSubscriptionType: NotificationState? = null,
        isNewNotificationsExist: Boolean? = null,
    ) {
        uiState.update { state ->
            state.copy(
                expanded = expanded ?: state.expanded,
                events = events ?: state.events,
                proposal = proposal ?: state.proposal,
                proposalShowed = proposalShowed ?: state.proposalShowed,
                notificationsDisabledDialogShowed = notificationsDisabledDialogShowed
                    ?: state.notificationsDisabledDialogShowed,
                loading = loading ?: state.loading,
                refreshing = refreshing ?: state.refreshing,
                badgeShowed = badgeShowed ?: state.badgeShowed,
                chatLoaderShowed = chatLoaderShowed ?: state.chatLoaderShowed,
                userName = userName ?: state.userName,
                advice = advice ?: state.advice,
                selectSubscriptionType = selectSubscriptionType ?: state.selectSubscriptionType,
                isNewNotificationsExist = isNewNotificationsExist ?: state.isNewNotificationsExist,
            )
        }
    }

    companion object

    // The pending target is read once. Empty opens notifications; OpenExternalUrl opens the web
    // screen and OpenUrl the other starter, and both skip an empty URL.
    private fun handlePendingWebRequest() {
        when (val target = pushMessagesEventsRepository.getPendingTarget()) {
            is NavigationTarget.OpenExternalUrl -> {
                if (target.url.isNotEmpty()) {
                    router.navigate(
                        webScreenStarter.open(
                            WebScreenInitParams(
                                fullUrl = target.url,
                                finishPath = "/webview/close",
                                exitOnBack = true,
                                authByHeaders = true,
                                showToolbar = true,
                                clearCache = true,
                            )
                        )
                    )
                }
            }

            is NavigationTarget.OpenUrl -> {
                if (target.url.isNotEmpty()) {
                    router.navigate(buduShopScreenStarter.open(OpenUrlEvent(target.url)))
                }
            }

            is NavigationTarget.Empty -> router.navigate(mainScreenStarter.notificationsScreen())

            is NavigationTarget.OpenScreen -> router.navigate(target.screen)

            else -> Unit
        }
        // Cleared in every branch, including skipped empty URLs, so a target is handled at most
        // once.
        pushMessagesEventsRepository.clear()
    }

}
