/*
 * Drives a form where the user enters names and a birth date before subscribing. Every input goes
 * through updateState into one StateFlow. onConfirm checks that the two required names are filled,
 * sends the data to the repository, and on success replaces the current screen with a thank-you
 * page. Load errors show a system message and stop the button spinner.
 */
package app.core

import android.graphics.Color
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class YourDataViewModel @AssistedInject constructor(
    @Assisted private val initParams: SubscriptionViewModel2Params,
    private val subscriptionsKmpRepository: SuspendingSource,
    private val systemMessageNotifier: SystemMessageNotifier,
    private val resourcesProvider: ResourcesProvider,
    private val infoFlowStarter: ThankYouPageStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<@JvmSuppressWildcards ErrorHandler>,
) : BaseYourDataViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    override val uiState: MutableStateFlow<YourDataState> = StateFactory.createState(
        YourDataState()
    )

    @AssistedFactory
    interface Factory {
        fun create(
            initParams: SubscriptionViewModel2Params
        ): YourDataViewModel
    }

    /**
     * Reports a failed submission with a message and clears the button spinner so the form can be
     * submitted again.
     */
    private fun onLoadError(it: Throwable) {
        systemMessageNotifier.show(
            message = resourcesProvider.getString(AuthStringResources.your_data_error),
            color = ColorResources.support_104,
            duration = -1,
        )

        updateState(buttonLoading = false)
    }

    private fun onSubscribeSuccess() {
        showSuccessScreen()
    }

    /**
     * Builds a single-step thank-you page whose navigation carries PIN init params taken from
     * initParams, tracks AccessCodeSuccess, then replaces the current screen.
     */
    private fun showSuccessScreen() {
        val navigationStep = SuccessScreen.SuccessNavigation(
            PinInitParams(initParams.pinKey(), initParams.pinMode())
        )

        val pageStepInfo = ThankYouPageStepInfo(
            iconRes = PolicyDrawables.ic_check_mark_auth,
            title = resourcesProvider.getString(AuthStringResources.success_with_subscription_title),
            subtitle = null,
            description = resourcesProvider.getString(AuthStringResources.success_with_subscription_body_active),
            buttonTitle = resourcesProvider.getString(AuthStringResources.success_button),
            root = Color.parseColor("#3624A8"),
        )

        val payload = ThankYouPageInitParams(
            navigationStep = navigationStep,
            stepList = listOf(pageStepInfo),
            dropInBottomSheet = TitleButtonType.NONE,
        )

        val page = infoFlowStarter.start(payload)

        analyticsProvider.track(AnalyticsEvent.AccessCodeSuccess)

        router.replaceCurrent(page)
    }

    /**
     * Merges only the given fields into the current state inside update; a null argument keeps the
     * old value, so no field can be reset to null through this method.
     */
    @Suppress("CognitiveComplexMethod")
    private fun updateState(
        error: String? = null,
        lastName: String? = null,
        firstName: String? = null,
        middleName: String? = null,
        birthDate: ZonedDateTime? = null,
        emptyLastNameError: Boolean? = null,
        emptyFirstNameError: Boolean? = null,
        changeDate: LocalDate? = null,
        buttonLoading: Boolean? = null,
    ) {
        uiState.update {
            it.copy(
                error = error ?: it.error,
                lastName = lastName ?: it.lastName,
                firstName = firstName ?: it.firstName,
                middleName = middleName ?: it.middleName,
                birthDate = birthDate ?: it.birthDate,
                emptyLastNameError = emptyLastNameError ?: it.emptyLastNameError,
                emptyFirstNameError = emptyFirstNameError ?: it.emptyFirstNameError,
                changeDate = changeDate ?: it.changeDate,
                buttonLoading = buttonLoading ?: it.buttonLoading
            )
        }
    }

    /**
     * These three overrides each store their argument as one name field: showError as firstName,
     * showMessage as lastName, navigateTo as middleName.
     */
    override fun showError(name: String) = updateState(firstName = name)
    override fun showMessage(name: String) = updateState(lastName = name)
    override fun navigateTo(name: String) = updateState(middleName = name)
    /**
     * changeDate opens on the current birth date; with none set, it is today's date 18 years back.
     */
    override fun onRetry() = updateState(
        changeDate = uiState.value.birthDate?.toLocalDate() ?: LocalDate.now().minusYears(18)
    )

    override fun onDateSelected(date: ZonedDateTime) = updateState(birthDate = date)
    /**
     * Because updateState reads null as "keep", changeDate cannot be cleared with null, so
     * LocalDate.MIN is stored instead.
     */
    override fun onDismiss() = updateState(changeDate = LocalDate.MIN)
    override fun onConfirm() {
        launch {
            // Both error flags and the spinner are set in one update; if either name is empty, the
            // spinner is cleared and no request is sent.
            val emptyName = uiState.value.lastName.isEmpty()
            val emptySurname = uiState.value.firstName.isEmpty()

            updateState(
                emptyLastNameError = emptyName,
                emptyFirstNameError = emptySurname,
                buttonLoading = true
            )
            if (emptySurname || emptyName) {
                updateState(buttonLoading = false)
                return@launch
            }

            // A birth date that fails to convert is logged and sent as null rather than stopping
            // the submission.
            val dateOfBirth: OffsetDateTime? = try {
                uiState.value.birthDate?.toOffsetDateTime()
            } catch (e: Exception) {
                Logger2.LoggerInstance.d(e.stackTraceToString())
                null
            }

            // The success page opens only after fetchQuint returns; a thrown error skips it and
            // reaches onLoadError, which clears the spinner.
            subscriptionsKmpRepository.fetchQuint(
                customerId = initParams.customerId(),
                lastName = uiState.value.lastName,
                firstName = uiState.value.firstName,
                middleName = uiState.value.middleName,
                dateOfBirth = dateOfBirth?.toString()
            )

            onSubscribeSuccess()

            updateState(buttonLoading = false)
        }.onError(::onLoadError).execute()
    }
}
