/*
 * Drives the telemedicine appointment confirmation screen from the fixed `initParams` request. On
 * creation it fills `uiState` with button text, doctor, time, date and reason, and loads the
 * booking-consultation agreement text and links into `textState` and `timeState`. `confirm()`
 * requires the agreement checkbox, calls `checkConsultation`, then takes one of four routes:
 * policy booking, server message, subscription booking or the paid product flow. Opening an
 * agreement link may first wait for a permission answer below API 29, holding the link in
 * `pendingLink`. Every screen change goes through `updateState`, which merges only non-null
 * arguments into the current state.
 */
package app.core

import android.net.Uri
import android.os.Build
import com.core.team.renins.domain.core.model.ErrorModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import java.time.ZonedDateTime
import java.util.Locale

class TelemedConfirmationPresenter(
	private val telemedConfirmationRoutingHelper: AppointmentFlowController,
	private val calendarRepository: CalendarEventManager,
	private val telemedKmpRepository: TelemedKmpRepository,
	private val therapyInteractor: TherapyInteractor,
	private val chatHandler: ChatApi2,
	private val homeStarter: HomeStarter,
	private val resourcesProvider: ResourcesProvider,
	private val localeProvider: LocaleProvider,
	private val systemMessageNotifier: SystemMessageNotifier,
	private val agreementsInteractor: AgreementsInteractor,
	private val componentsProvider: KoinServiceLocator,
	private val initParams: AppointmentRequest,
	analyticsProvider: AnalyticsProvider,
	launchStarter: LaunchStarter,
	router: ScreenRouter,
	exceptionHandlers: List<ExceptionHandler2>
) : BaseCheckPushViewModel(analyticsProvider, launchStarter, router, exceptionHandlers) {

    /**
     * Agreements from the last facade load; only `loadBookingConsultation` writes and reads it.
     */
    private var items: List<HyperlinkKmpModel>? = null
    /**
     * Link name and URI set aside while the permission prompt is shown; `setPushEnabled` replays
     * it and then clears it.
     */
    private var pendingLink: Pair<String, String>? = null

	override val timeState = MutableStateFlow<List<AnnotatedItem>>(emptyList())
	override val textState = MutableStateFlow("")
	override val uiState: MutableStateFlow<TelemedConfirmationState>

	/**
	 * `uiState` must be assigned before `initState`, because every `updateState` call there reads
	 * and writes it.
	 */
	init {
		uiState = MutableStateFlow(TelemedConfirmationState())
        loadBookingConsultation()
		initState()
	}

	interface Factory2 {
		fun create(initParams: AppointmentRequest): TelemedConfirmationPresenter
	}

	private fun initState() {
		startJob(
			launchSafely {
				chatHandler.connect()
			}.onError { logThrowable(it) })

        // A subscription with telemedicine or a policy number gets the plain create label; anyone
        // else gets the create-and-pay label.
        if (initParams.subscription?.hasTelemedicine() == true
                || initParams.policyNumber != null) {
            updateState(createButtonText = resourcesProvider.getString(TelemedStrings.telemed_confirmation_create))
        } else {
            updateState(createButtonText = resourcesProvider.getString(TelemedStrings.telemed_confirmation_create_pay))
        }

        val healthcareService = initParams.doctor
        val timeSlotModel = initParams.interval

        // Both doctor and interval are needed for a scheduled visit showing its start time; if
        // either is missing, the screen shows an urgent visit for the speciality.
        if (healthcareService != null && timeSlotModel != null) {
            updateState(
                directDoctor = healthcareService to initParams.speciality,
                time = DateFormatUtils.formatTime(timeSlotModel.begin, localeProvider.getLocale())
            )
        } else {
            updateState(urgentDoctor = initParams.speciality to localeProvider.getLocale())
        }

        // Without an interval the relative date is computed from the current moment, so an urgent
        // visit shows today's date.
        val date = timeSlotModel?.begin ?: ZonedDateTime.now()
        val formatRelativeDate = DateFormatUtils.formatRelativeDate(date, resourcesProvider, localeProvider.getLocale())
        val reason = initParams.reason
        updateState(reason = reason?.text, date = formatRelativeDate)
	}

    private fun logThrowable(throwable: Throwable) {
        Logger2.LoggerInstance.e(throwable)
    }

    private fun onConfirmFailed(throwable: Throwable) {
		logThrowable(throwable)
		updateState(loading = false)
        systemMessageNotifier.show(throwable.mapError().getDescriptionOrDefault(), ColorResources.support_104)
	}

    /**
     * Only clears the spinner; a failed link load shows no message.
     */
    private fun onOpenLinkFailed(throwable: Throwable) {
        updateState(loading = false)
    }

	private fun loadBookingConsultation() {
        startJob(
            launchSafely {
                items = componentsProvider.getFacade().getAgreements()

                // Every `BOOK_CONSULTATION` item overwrites the text and links, so with several
                // matches the last one wins; with none, both states keep their empty defaults.
                items?.forEach { take ->
                    if (take.type == ProfileItemType.BOOK_CONSULTATION) {
                        textState.value = take.text ?: ""
                        timeState.value = take.links
                    }
                }
            }.onError { logFailure(it) })
	}

    private fun logFailure(throwable: Throwable) {
        Logger2.LoggerInstance.e(throwable)
    }

	override fun openPushSettings() {
		updateState(externalStoragePermissionShowed = false)
	}

	/**
	 * `Uri.EMPTY` is used to clear the URI because a null argument to `updateState` would keep the
	 * old one.
	 */
	override fun closePushCheck() {
        updateState(uri = Uri.EMPTY)
	}

	/**
	 * Replays the deferred link with the user's answer as `result`; without a pending link nothing
	 * happens.
	 */
	override fun setPushEnabled(checked: Boolean) {
        pendingLink?.let {
            openLink(checked, it.first, it.second)
        }
		pendingLink = null
	}

	/**
	 * This flag is the checkbox that `confirm()` requires before doing anything.
	 */
	override fun setNotificationsVisible(flag: Boolean) {
		updateState(checkBoxChecked = flag)
	}

	override fun logResult(result: Boolean, uriName: String, linkUri: String) {
		openLink(result, uriName, linkUri)
	}

	/**
	 * `cashback` is the link name and `instruction` its URI, passed straight to `getAgreementUri`.
	 * For example, `result` false on API 28 stores the pair, shows the prompt and returns without
	 * touching `loading`. On API 29 and above it always fetches. A null URI leaves the previous
	 * `uri` in place.
	 */
	private fun openLink(result: Boolean, cashback: String, instruction: String) {
		startJob(
			launchSafely {
				// Below Android 10 the link is kept until the permission answer arrives
				if(!result && Build.VERSION.SDK_INT < 29) {
					pendingLink = cashback to instruction
					updateState(externalStoragePermissionShowed = true)
					return@launchSafely
				}

				updateState(loading = true)
				val uri = agreementsInteractor.getAgreementUri(cashback, instruction)
				if (uri != null) {
                    updateState(uri = uri)
				}
				updateState(loading = false)
			}.onError { onOpenLinkFailed(it) })
	}

    /**
     * The consultation is created only when a policy number exists; `confirm()` only calls this in
     * that case. The calendar event is updated only if `dateTime`, `begin` and `end` are all
     * present. On success the back stack is replaced by the home screen; any failure goes to
     * `handleError`.
     */
    private suspend fun loadPolicyDecision() {
        try {
            updateState(loading = true)
            val policyNumber = initParams.policyNumber
            policyNumber?.let {
                val scheduleId = initParams.interval?.id
                telemedKmpRepository.createConsultation(it, scheduleId)
            }
            therapyInteractor.setAdviceRefreshNeeded(true)
            analyticsProvider.logEvent(AnalyticsEvent.TelemedScheduledConfirmDone(initParams.speciality.name, "yes"))
            val dateTime = initParams.dateTime
            val begin = initParams.interval?.begin
            val end = initParams.interval?.end
            if (dateTime != null && begin != null && end != null) {
                calendarRepository.updateEvent(initParams.speciality.name, dateTime, begin, end)
            }
            router.newRootChainWith(homeStarter.createScreen())
        } catch (e: Throwable) {
            handleError(e.mapError(), e)
        }
    }

    /**
     * `checkConsultation` runs before the branch, so it is called on every route. The policy
     * number takes precedence: with a policy and a non-blank server message, the message is never
     * shown. A throw from `checkConsultation` ends in `onConfirmFailed`.
     */
    override fun confirm() {
		startJob(
			launchSafely {
                updateState(loading = true)
				// An unchecked agreement box aborts right after the spinner starts and resets it.
				if (!uiState.value.checkBoxChecked) return@launchSafely updateState(loading = false)
				val checkResult = telemedKmpRepository.checkConsultation(consultationId = null, topicId = initParams.speciality.id, comment = null, skipTopic = true)
				if (initParams.policyNumber != null) {
                    loadPolicyDecision()
                } else if (checkResult.hasMessage && !checkResult.message.isNullOrBlank()) {
                    showMessage(checkResult.message ?: "")
                } else if (initParams.subscription?.hasTelemedicine() == true) {
                    runConfirmation()
                } else {
                    startTelemedFlow(TelemedScenario.TelemedConfirm)
                }
				updateState(loading = false)
			}.onError { onConfirmFailed(it) }
		)
	}

    /**
     * Builds the doctor route from the request, flags advice for refresh and logs the confirm
     * event by appointment mode before navigating.
     */
    private suspend fun runConfirmation() {
        try {
            updateState(loading = true)
            val route = telemedConfirmationRoutingHelper.buildDoctorRoute(initParams)
            therapyInteractor.setAdviceRefreshNeeded(true)
            when (initParams.appointmentMode) {
                AppointmentMode.URGENTLY -> {
                    analyticsProvider.logEvent(AnalyticsEvent.TelemedUrgentConfirmDone(initParams.speciality.name, "no"))
                }
                AppointmentMode.DIRECTLY -> {
                    analyticsProvider.logEvent(AnalyticsEvent.TelemedScheduledConfirmDone(initParams.speciality.name, "no"))
                }
            }
            route.execute(router)
        } catch (e: Throwable) {
            val errorModel = e.mapError()
            // A speciality not covered by the subscription is reported, then the user is sent to
            // the single-purchase product flow instead of the generic error.
            if (errorModel.code == "SpecialityForbiddenInSubscription") {
                systemMessageNotifier.show(errorModel.getDescriptionOrDefault(), ColorResources.support_104)
                startTelemedFlow(TelemedScenario.TelemedSingle)
                return
            }
            handleError(errorModel, e)
        }
    }

    /**
     * Errors here are only logged and the spinner is cleared; the user sees no message.
     */
    private suspend fun startTelemedFlow(scenario: TelemedScenario) {
        try {
            updateState(loading = true)
            val route = telemedConfirmationRoutingHelper.buildProductRoute(initParams, scenario)
            therapyInteractor.setAdviceRefreshNeeded(true)
            route.execute(router)
            updateState(loading = false)
        } catch (e: Throwable) {
            Logger2.LoggerInstance.e(e)
            updateState(loading = false)
        }
    }

    private fun handleError(errorModel: ErrorModel, e: Throwable) {
        logThrowable(e)
        updateState(loading = false)
        // For example, a `PolicyExpire` error with a parseable end date has its relative date
        // lower-cased in the current locale and inserted into the policy-expired string. Every
        // other error shows its own description.
        val endDate = getPolicyEndTime(errorModel)
        val message = if (endDate != null) {
            val formatRelativeDate = DateFormatUtils.formatRelativeDate(
                date = endDate,
                resourcesProvider = resourcesProvider,
                locale = localeProvider.getLocale()
            ).lowercase(localeProvider.getLocale())
            resourcesProvider.getFormattedString(
                TelemedStrings.telemed_confirmation_error_policy,
                formatRelativeDate
            )
        } else {
            errorModel.getDescriptionOrDefault()
        }
        showMessage(message)
    }

    private fun getPolicyEndTime(errorModel: ErrorModel): ZonedDateTime? {
        // Returns null unless the code is `PolicyExpire` and `policyEndDate` is a non-blank
        // string; non-string values are ignored.
        if (errorModel.code != "PolicyExpire") return null
        val endDate = errorModel.arguments?.get("policyEndDate") ?: return null
        return if (endDate is String && endDate.isNotBlank()) {
            DateFormatUtils.parseIsoDateTime(endDate)
        } else {
            null
        }
    }

    private fun showMessage(message: String?) {
        systemMessageNotifier.show(message, ColorResources.support_104)
    }

    /**
     * A null argument means keep the current value, so no field can be reset to null through this
     * method. For example, `updateState(loading = false)` changes only `loading` and keeps
     * everything else.
     */
    private fun updateState(
        directDoctor: Pair<Doctor, DoctorSpeciality>? = null,
        urgentDoctor: Pair<DoctorSpeciality, Locale>? = null,
        reason: String? = null,
        date: String? = null,
        time: String? = null,
        createButtonText: String? = null,
        loading: Boolean? = null,
        externalStoragePermissionShowed: Boolean? = null,
        uri: Uri? = null,
        checkBoxChecked: Boolean? = null
    ) {
        uiState.update {
            it.copy(
                directDoctor = directDoctor ?: it.directDoctor,
                urgentDoctor = urgentDoctor ?: it.urgentDoctor,
                reason = reason ?: it.reason,
                date = date ?: it.date,
                time = time ?: it.time,
                createButtonText = createButtonText ?: it.createButtonText,
                loading = loading ?: it.loading,
                externalStoragePermissionShowed = externalStoragePermissionShowed ?: it.externalStoragePermissionShowed,
                uri = uri ?: it.uri,
                checkBoxChecked = checkBoxChecked ?: it.checkBoxChecked,
            )
        }
    }
}
