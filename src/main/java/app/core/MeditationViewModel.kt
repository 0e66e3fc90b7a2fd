/*
 * Loads a promo code from the repository and turns it into screen text. A blank code yields a
 * title and three lines with no footnote, and a non-blank code yields a second set of lines plus
 * the code and a visible footnote. Every state change goes through updateState, which merges only
 * the non-null arguments into the current ScreenState with a compare-and-set loop. Loading starts
 * from init, and the same work runs again whenever onPromoCodeApplied is called. The retry,
 * dismiss, continue and back handlers only show system messages or track analytics events.
 */
package app.core

import app.core.PromoCodeBaseViewModel.ScreenState
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow

class MeditationViewModel @AssistedInject constructor(
    private val usefulKmpRepository: AppRepository,
    private val resourcesProvider: ResourcesProvider,
    private val systemMessageProvider: SystemMessageProvider,
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<@JvmSuppressWildcards BaseExceptionHandler>,
) : PromoCodeBaseViewModel(
    analyticsProvider,
    launchStarter,
    router,
    exceptionHandlers
) {

    /**
     * Backing flow for viewState; it starts from a default ScreenState until the first load
     * updates it.
     */
    private val state = MutableStateFlow(ScreenState())
    override val viewState: MutableStateFlow<ScreenState>
        get() = state

    init {
        onPromoCodeApplied()
    }

    override fun onRetry() {
        systemMessageProvider.showMessage(
            resourcesProvider.getString(
                StringResources.promotion_code_copied
            )
        )
        analyticsProvider.track(AnalyticsEvent.MeditopiaPromoCopy)
    }

    @AssistedFactory
    interface Factory {
        fun create(): MeditationViewModel
    }

    /**
     * A null argument means "keep the current value", so no field can be set back to null here;
     * for example, updateState(loading = false) leaves the error, code and texts as they were.
     */
    fun updateState(
        loading: Boolean? = null,
        error: String? = null,
        promoCode: String? = null,
        title: String? = null,
        firstLine: String? = null,
        secondLine: String? = null,
        thirdLine: String? = null,
        footnoteVisible: Boolean? = null,
    ) {
        // The loop retries when another update replaced the state between the read and the write,
        // so two concurrent partial updates don't drop each other's fields.
        do {
            val currentValue = state.value
            val newValue = currentValue.copy(
                loading = loading ?: currentValue.loading,
                error = error ?: currentValue.error,
                promoCode = promoCode ?: currentValue.promoCode,
                title = title ?: currentValue.title,
                firstLine = firstLine ?: currentValue.firstLine,
                secondLine = secondLine ?: currentValue.secondLine,
                thirdLine = thirdLine ?: currentValue.thirdLine,
                footnoteVisible = footnoteVisible ?: currentValue.footnoteVisible,
            )
        } while (!state.compareAndSet(currentValue, newValue))
    }

    override fun onPromoCodeApplied() {
        configureJob(launchSafely {
            // The error is cleared with an empty string because passing null would keep the
            // previous error.
            updateState(loading = true, error = "")
            var promoCode = usefulKmpRepository.fetchPromoCode()
            // A blank code (empty or whitespace only) is not written to state, so promoCode keeps
            // whatever value it already had.
            if (promoCode.isBlank()) {
                updateState(
                    loading = false,
                    title = resourcesProvider.getString(MeditopiaStrings.meditopia_you_will_find),
                    firstLine = resourcesProvider.getString(MeditopiaStrings.meditopia_many_meditations),
                    secondLine = resourcesProvider.getString(MeditopiaStrings.meditopia_everyday_quotes),
                    thirdLine = resourcesProvider.getString(MeditopiaStrings.meditopia_your_success_and_more),
                    footnoteVisible = false
                )
            }
            else {
                updateState(
                    loading = false,
                    promoCode = promoCode,
                    title = resourcesProvider.getString(MeditopiaStrings.meditopia_free_premium_two_weeks),
                    firstLine = resourcesProvider.getString(MeditopiaStrings.meditopia_install_app),
                    secondLine = resourcesProvider.getString(MeditopiaStrings.meditopia_copy_promo),
                    thirdLine = resourcesProvider.getString(MeditopiaStrings.meditopia_use_promo),
                    footnoteVisible = true
                )
            }
        }.onFailure {
            // On failure, loading stops and the mapped error message is shown, while the texts
            // from any earlier load stay in place.
            val message = it.mapError().message
            updateState(loading = false, error = message)
        })
    }

    override fun onDismiss() {
        // Dismiss is tracked with install = 1, and onBack tracks the same event with install = 0.
        analyticsProvider.track(AnalyticsEvent.SelectMeditopiaInstallation(install = 1))
    }

    /**
     * Continue only shows a message; nothing is tracked.
     */
    override fun onContinue() {
        systemMessageProvider.showMessage(
            resourcesProvider.getString(
                StringResources.market_not_installed
            )
        )
    }

    override fun onBack() {
        analyticsProvider.track(AnalyticsEvent.SelectMeditopiaInstallation(install = 0))
    }
}
