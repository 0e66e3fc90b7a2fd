/*
 * Backs the More tab screen: it keeps one MutableStateFlow of UiState, changes it only through
 * updateState, and turns menu clicks into analytics events and router navigation. On start it
 * watches the unread support-chat count and the account profile, and reloads data on every profile
 * emission. It also reacts to each new state value by refreshing the sign-in header.
 * loadDataInternal reads the profile from the network and, for authorized roles, the
 * subscriptions, which are filtered, mapped to display items and stored as Empty or Loaded.
 * Failures go to handleError, which either shows a generic message or switches the role to
 * ClientGuest when the failure is unauthorized.
 */
package app.core

import androidx.lifecycle.viewModelScope
import com.core.team.renins.domain.core.UnauthorizedApiException
import com.google.common.collect.ImmutableList
import common.exceptions.UnauthorizedException
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MoreTabViewModelImpl(
    private val accountKmpRepository: AccountRepository2,
    private val remoteConfig: RemoteConfigReader,
    private val resourcesProvider: ResourcesProvider,
    private val usefulStarter: UsefulStarter,
    private val medicinesStarter: MedicinesStarter,
    private val legalInfoStarter: LegalInfoStarter,
    private val cardAndOrderScreensStarter: CardScreensStarter,
    private val supportChatStarter: SupportChatStarter,
    private val paywallScreenStarter: PaywallScreenStarter,
    private val favoriteDoctorsStarter: FavoriteDoctorsStarter,
    private val authStarter: RequestFactory,
    private val trialStubStarter: TrialStubStarter,
    private val moreStarter: MoreStarter,
    private val guaranteeDocumentsStarter: Provider2,
    private val supportChatUnreadMessagesProvider: SupportChatUnreadProvider,
    private val subscriptionsKmpRepository: SuspendingSource,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<@JvmSuppressWildcards ViewModelExceptionHandler>,
) : MoreTabViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    /**
     * Starts in the loading state. Whether available services are shown is read from remote config
     * once, at construction, and no code here changes it later.
     */
    override val state = MutableStateFlow(
        MoreTabViewModel.UiState(
            loading = true,
            isAvailableServices = remoteConfig.areAvailableServicesInProfileVisible(),
        )
    )
    /**
     * Formats subscription end dates as two-digit day, two-digit month and four-digit year,
     * separated by dots.
     */
    private val dateFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")

    init {
        observeSupportUnread()

        // Each profile emission writes userId and role into state, falling back to an empty id and
        // the Unknown role for a null profile. It then starts a full reload, so signing in or out
        // refreshes the subscriptions.
        viewModelScope.launch {
            accountKmpRepository.observeProfile()
                .collect {
                    updateState(
                        userId = it?.userId.orEmpty(),
                        profileRole = it?.role ?: UserProfile2.ProfileRole.Unknown
                    )
                    loadDataInternal()
                }
        }

        viewModelScope.launch {
            // StateFlow skips values equal to the current one, so the header is recomputed only
            // when some state field really changes. Once updateAuthHeader writes values that are
            // already in state, no further emission follows.
            state.collect {
                updateAuthHeader()
            }
        }

        loadDataInternal()
    }

    private fun handleError(ex: Throwable) {
        // Unauthorized failures from either exception type do not show an error text. They mark
        // the user as ClientGuest instead, and that role change reaches the header through the
        // state collector.
        if (ex !is UnauthorizedException && ex !is UnauthorizedApiException) {
            updateState(error = resourcesProvider.getString(StringResources4.default_error_message))
        } else {
            updateState(profileRole = UserProfile2.ProfileRole.ClientGuest)
        }

        Logger2.e(ex)
    }

    private fun hideLoading() = updateState(loading = false, isRefreshing = false)

    // Keeps only the latest subscription of this product, followed by all other subscriptions.
    private fun filterSubscriptions(subscriptions: List<SubscriptionDto>): List<SubscriptionDto> {
        // maxByOrNull compares parsed end dates. With two matching subscriptions, the one that
        // ends later is kept. With no matches it returns null, which listOfNotNull drops, so the
        // result is then just the other products.
        val homeList = subscriptions
            .filter { it.productId == "3FA85F64-5717-4562-B3FC-2C963F66AFA6" }
            .maxByOrNull { parseZonedDateTime(it.endDate) }

        val additionalList = subscriptions.filter { it.productId != "3FA85F64-5717-4562-B3FC-2C963F66AFA6" }

        return listOfNotNull(homeList) + additionalList
    }

    private fun updateAuthHeader() {
        // Authorized users see an alert flag when the unread count is above zero. Other users get
        // the sign-up text and trial flag, both chosen by the same remote-config switch.
        if (state.value.profileRole.isAuthorized()) {
            updateState(isAlertVisible = supportChatUnreadMessagesProvider.unreadCount() > 0)
        } else {
            updateState(
                signUpDescription = if (remoteConfig.isTrialTextEnabled()) {
                    StringResIds.login_or_signup_description_with_trial
                } else {
                    StringResIds.login_or_signup_description_without_trial
                },
                isAboutTrialEnabled = remoteConfig.isTrialTextEnabled()
            )
        }
    }

    private fun buildAuthParams() = AuthNumberInitParams(
        okButton = ButtonModels.UiTextRes(moreStarter.titleRes()),
        cancelButton = ButtonModels.UiTextRes(moreStarter.titleRes()),
    )

    private fun observeSupportUnread() {
        launchSafely {
            // The mapped Boolean is not used; each emission only triggers updateAuthHeader, which
            // reads the unread count again itself.
            supportChatUnreadMessagesProvider.observeUnreadCount()
                .map { it > 0 }
                .collect {
                    updateAuthHeader()
                }
        }
            .start()
    }

    override fun onLegalInfoClick() {
        router.navigateTo(legalInfoStarter.createScreen())
    }

    override fun onMedicinesClick() {
        analyticsProvider.logEvent(AnalyticsEvent.TitleEvent("Лекарства"))
        router.navigateTo(medicinesStarter.createScreen())
    }

    override fun onCardAndOrderClick() {
        analyticsProvider.logEvent(AnalyticsEvent.TitleEvent("Счета и оплаты"))
        router.navigateTo(cardAndOrderScreensStarter.createScreen())
    }

    override fun onSupportChatClick() {
        analyticsProvider.logEvent(AnalyticsEvent.BChatClick)
        analyticsProvider.logEvent(AnalyticsEvent.TitleEvent("Чат с поддержкой"))
        val chatParams = ChatInitParams(ChatType.SUPPORT)
        router.navigateTo(supportChatStarter.createScreen(chatParams))
    }

    override fun onUsefulClick() {
        analyticsProvider.logEvent(AnalyticsEvent.TitleEvent("Полезное"))
        router.navigateTo(usefulStarter.createScreen())
    }

    override fun onTrialLearnMoreClick() {
        analyticsProvider.logEvent(AnalyticsEvent.TrialLearnMore)
        router.navigateTo(trialStubStarter.createScreen(initParams = buildAuthParams()))
    }

    override fun onRetryClick() {
        // Clears the error text first, then reloads with bypassCache true, so the retry shows the
        // refreshing indicator rather than full loading.
        updateState(error = "")
        onReload()
    }

    override fun onGuaranteeDocumentsClick() {
        router.navigateTo(guaranteeDocumentsStarter.get())
    }

    override fun onLoginSettingsClick() {
        analyticsProvider.logEvent(AnalyticsEvent.TitleEvent("Настройки входа"))
        router.navigateTo(moreStarter.createLoginSettingsScreen())
    }

    override fun onReload() {
        loadDataInternal(true)
    }

    override fun onScrollUpHandled() {
        updateState(needToScrollUp = false)
    }

    override fun onSignInClick() {
        analyticsProvider.logEvent(AnalyticsEvent.SignInStart)
        router.navigateTo(authStarter.createScreen(buildAuthParams()))
    }

    override fun onSignUpClick() {
        analyticsProvider.logEvent(AnalyticsEvent.SignUpStart)
        router.navigateTo(authStarter.createScreen(buildAuthParams()))
    }

    override fun onPaywallClick() {
        router.navigateTo(paywallScreenStarter.createScreen())
    }

    override fun onScrollUpRequested() {
        updateState(needToScrollUp = true)
    }

    override fun loadDataInternal(bypassCache: Boolean) {
        // A normal load sets loading to true, while a bypassing reload leaves loading as it is and
        // sets isRefreshing to true instead. The error text is cleared in both cases.
        if (bypassCache.not()) updateState(loading = true, error = "")
        updateState(error = "", isRefreshing = bypassCache)

        launchSafely {
            // The profile is always requested from the network here, independent of bypassCache.
            val profile = accountKmpRepository.getProfile(executeNetwork = true)

            // For a role that is not authorized, the block ends without touching
            // subscriptionState, so any earlier list stays in state.
            if (profile.role.isAuthorized().not()) return@launchSafely

            filterSubscriptions(subscriptionsKmpRepository.fetchFirst())
                .map {
                    val expiredAt = parseZonedDateTime(it.endDate)

                    // A number with the prefix "RENINS" gets the policy title, and its
                    // policyNumber is the rest of the number, so "RENINS123" gives "123". A null
                    // or other number gets the subscription title and a null policyNumber.
                    val title = if (it.number?.startsWith("RENINS") == true) {
                        resourcesProvider.getString(StringResIds.dms_policy)
                    } else {
                        resourcesProvider.getString(StringResIds.subscription)
                    }

                    SubscriptionState.Loaded.SubscriptionItem(
                        title = title,
                        policyNumber = it.number?.takeIf { it.startsWith("RENINS") }?.removePrefix("RENINS"),
                        expiredAt = resourcesProvider.getFormattedString(
                            id = StringResIds.subscription_active,
                            expiredAt.format(dateFormatter)
                        ),
                        subscriptionId = it.subscriptionId
                    )
                }
                .let { if (it.isEmpty()) SubscriptionState.Empty else SubscriptionState.Loaded(ImmutableList.copyOf(it)) }
                .let {
                    updateState(subscriptionState = it)
                }

        }
            .onError(::handleError)
            .onFinally(::hideLoading)
            .start(true)
    }

    override fun onItemSelected(type: SubscriptionType, subscriptionId: String) {
        // Maps the tapped item type to the text sent with the analytics event. Both
        // SubscriptionType values open the same subscription screen for the given id.
        val typeEvent = when(type) {
            SubscriptionType.POLICY -> "polis"
            SubscriptionType.SUBSCRIPTION -> "subscription"
            SubscriptionType.NONE -> "tariff"
        }
        analyticsProvider.logEvent(AnalyticsEvent.TypeEvent(typeEvent))
        router.navigateTo(paywallScreenStarter.createSubscriptionScreen(subscriptionId))
    }

    override fun onFavoriteDoctorsClick() {
        analyticsProvider.logEvent(AnalyticsEvent.TitleEvent("Избранные врачи"))
        router.navigateTo(favoriteDoctorsStarter.createScreen())
    }

    /**
     * A null argument means "keep the current value", so no field can be set to null through this
     * method. This is why the error text is cleared with an empty string. Each call is one atomic
     * update of the state flow.
     */
    private fun updateState(
        loading: Boolean? = null,
        error: String? = null,
        isRefreshing: Boolean? = null,
        signUpDescription: Int? = null,
        isAboutTrialEnabled: Boolean? = null,
        isAlertVisible: Boolean? = null,
        needToScrollUp: Boolean? = null,
        userId: String? = null,
        isAvailableServices: Boolean? = null,
        profileRole: UserProfile2.ProfileRole? = null,
        subscriptionState: SubscriptionState? = null,
    ) = state.update { it.copy(
        loading = loading ?: it.loading,
        error = error ?: it.error,
        isRefreshing = isRefreshing ?: it.isRefreshing,
        isAboutTrialEnabled = isAboutTrialEnabled ?: it.isAboutTrialEnabled,
        signUpDescription = signUpDescription ?: it.signUpDescription,
        isAlertVisible = isAlertVisible ?: it.isAlertVisible,
        needToScrollUp = needToScrollUp ?: it.needToScrollUp,
        userId = userId ?: it.userId,
        isAvailableServices = isAvailableServices ?: it.isAvailableServices,
        profileRole = profileRole ?: it.profileRole,
        subscriptionUiState = subscriptionState ?: it.subscriptionUiState,
    ) }

    companion object

    interface Factory {
        fun create(): MoreTabViewModelImpl
    }
}
