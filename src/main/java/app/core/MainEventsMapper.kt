/*
 * Turns main-screen feed items into clickable Event cards and appends authorization or
 * program-activation prompts after them. Each item goes to a builder chosen by its data kind or
 * icon type. The builder formats a subtitle through DateTimeUtils and the resources provider, and
 * sets a click that navigates through the router. For feed-backed kinds, the click also reports a
 * Main or List analytics event. Items with missing data, an inactive course or an unsupported type
 * produce no card.
 */
package app.core

import com.core.team.pills.api.model.DrugDoseMeasure
import com.core.team.pills.api.model.DrugTakingEvent
import java.time.ZonedDateTime
import kotlin.math.roundToInt

class MainEventsMapper(
    private val resourcesProvider: ResourcesProvider,
    private val router: Router,
    private val feedDetailsScreenStarter: FeedDetailsScreenStarter,
    private val analyticsProvider: AnalyticsProvider,
    private val assistingStarter: AssistingStarter,
    private val remoteConfig: RemoteConfig,
    private val pillsStarter: PillsStarter,
    private val authInteractor: AuthInteractor
) {

    /**
     * Result order is fixed: mapped items, then the authorization prompt, then the activation
     * prompt. The two prompts test isAuthorized in opposite ways, so at most one of them is added.
     */
    fun buildEvents(
        mainEvents: List<MainEvent>,
        isActivated: Boolean?,
        onActivated: ((isDirectActivation: Boolean) -> Unit)?,
        onAuthorization: (() -> Unit)?
    ): List<Event> {
        val result = mutableListOf<Event>()

        //<editor-fold desc="Events" defaultstate="collapsed">
        result += mainEvents.mapNotNull {
            // The single-event flag counts the input list, not the surviving cards. Two items
            // where one maps to null still track as a list selection.
            buildEvent(it, mainEvents.size == 1)
        }
        //</editor-fold>

        //<editor-fold desc="Authorization event" defaultstate="collapsed">
        if (!authInteractor.isAuthorized && onAuthorization != null) {
            // Added only for an unauthorized user when a callback was given; a null callback hides
            // the prompt.
            result += Event(
                resourcesProvider.getString(Res.string.authorization_event_title),
                resourcesProvider.getString(Res.string.authorization_event_description),
                EventIcon.AUTHORIZATION,
                onClick = onAuthorization
            )
        }
        //</editor-fold>

        //<editor-fold desc="Program activation" defaultstate="collapsed">
        if (authInteractor.isAuthorized && isActivated == false) {
            // A null isActivated shows nothing; only an explicit false adds the prompt. The click
            // forwards whether the input held exactly one item.
            result += Event(
                resourcesProvider.getString(Res.string.activation_program_title),
                resourcesProvider.getString(Res.string.activation_program_description),
                EventIcon.ACTIVATION,
                onClick = {
                    onActivated!!.invoke(mainEvents.size == 1)
                }
            )
        }
        //</editor-fold>
        return result
    }

    private fun buildEvent(
        mainEvent: MainEvent,
        isSingleEvent: Boolean
    ) : Event? {
        // Data-kind checks run before the icon-type check. An item with a doctor call, course or
        // telemed kind never reaches the assisting branch, and if its payload is missing it yields
        // null instead of trying the next branch.
        return when {
            mainEvent.data?.kind == FeedEntryWrapper.Kind.DoctorCall -> {
                buildDoctorCallEvent(mainEvent, isSingleEvent)
            }

            mainEvent.data?.kind == FeedEntryWrapper.Kind.DrugsCourse -> {
                buildDrugsCourseEvent(mainEvent, isSingleEvent)
            }

            mainEvent.data?.kind == FeedEntryWrapper.Kind.Telemed -> {
                buildTelemedEvent(mainEvent, isSingleEvent)
            }

            // Only these nine assisting types get a card; any other type without a matching data
            // kind is dropped.
            mainEvent.type in listOf(
                EventIcon.ASSISTING_ANALYSIS_DOCTOR,
                EventIcon.ASSISTING_ANALYSIS_OPERATOR,
                EventIcon.ASSISTING_EXAMINATION_DOCTOR,
                EventIcon.ASSISTING_EXAMINATION_OPERATOR,
                EventIcon.ASSISTING_TELEMED_OPERATOR,
                EventIcon.ASSISTING_TELEMED_DOCTOR,
                EventIcon.ASSISTING_CONSULTATION_DOCTOR,
                EventIcon.ASSISTING_CONSULTATION_OPERATOR,
                EventIcon.ASSISTING_FOLLOW_UP_OPERATOR
            ) -> {
                buildMainEvent(mainEvent)
            }

            else -> null
        }
    }

    private fun buildDoctorCallEvent(
        mainEvent: MainEvent,
        isSingleEvent: Boolean
    ): Event? {
        // Without a doctor call payload the item is skipped. A missing doctor name falls back to
        // the generic doctor string, and a missing date gives an empty subtitle.
        val dcItem = mainEvent.data?.doctorCallItem
        if (dcItem != null) {
            val doctor = dcItem.doctor
            return Event(
                title = doctor?.name ?: resourcesProvider.getString(Res.string.doctor),
                subtitle = dcItem.date?.let {
                    // Now is moved into the appointment's own zone, so both times share that zone
                    // before DateTimeUtils compares them.
                    DateTimeUtils.formatRelativeTime(
                        it,
                        resourcesProvider,
                        ZonedDateTime.now().withZoneSameInstant(it.zone)
                    )
                }.orEmpty(),
                type = EventIcon.DOCTORCALL,
                onClick = {
                    router.navigateTo(feedDetailsScreenStarter.createDoctorCallDetails(
                        DoctorCallDetailsInitParams(
                            eventId = mainEvent.externalId,
                            canCancelEvent = true
                        )
                    ))
                    trackEvent(EventIcon.DOCTORCALL, isSingleEvent)
                }
            )
        } else {
            return null
        }
    }

    private fun buildTelemedEvent(
        mainEvent: MainEvent,
        isSingleEvent: Boolean
    ): Event? {
        val tbItem = mainEvent.data?.telemedEntry
        if (tbItem != null) {
            // The click opens the chat thread keyed by the item's external id, with the main
            // screen as source.
            return Event(
                title = tbItem.doctorSpeciality.name,
                subtitle = if (tbItem.isUrgent == true) {
                    DateTimeUtils.formatRelativeTime(
                        tbItem.calculatedDateStart,
                        resourcesProvider,
                        ZonedDateTime.now().withZoneSameInstant(tbItem.calculatedDateStart.zone)
                    )
                } else {
                    tbItem.desiredStartDate?.let {
                        DateTimeUtils.formatRelativeTime(
                            it,
                            resourcesProvider,
                            ZonedDateTime.now().withZoneSameInstant(it.zone)
                        )
                    }.orEmpty()
                },
                type = EventIcon.TELEMED,
                onClick = {
                    val initData = ChatParams(
                        threadId = mainEvent.externalId,
                        source = ChatSource.MAIN
                    )
                    router.navigateTo(feedDetailsScreenStarter.createChat(initData))
                    trackEvent(EventIcon.TELEMED, isSingleEvent)
                }
            )
        } else {
            return null
        }
    }

    private fun buildDrugsCourseEvent(
        mainEvent: MainEvent,
        isSingleEvent: Boolean
    ): Event? {
        val drugCourse = mainEvent.data?.drugCourse
        if (drugCourse != null) {
            // Only active courses produce a card.
            if (drugCourse.status != CompletionStatus.Active) {
                return null
            }

            // Takes the first New dose in list order whose time is strictly after now; doses
            // without a time are skipped. If none qualifies, the course gets no card.
            val newTakingEventTime = drugCourse.drugTakingEvents.firstOrNull {
                it.status == DrugTakingEvent.DrugTakingEventStatus.New &&  it.time?.isAfter(ZonedDateTime.now()) ?: false
            }?.time ?: return null


            val onClick: () -> Unit = {
                router.navigateTo(pillsStarter.create(drugCourse.id))
                trackEvent(EventIcon.DRUGSCOURSE, isSingleEvent)
            }
            // The subtitle is the formatted dose date, a space, then the dose text, which begins
            // with a line break whenever an amount is shown.
            return Event(
                title = drugCourse.name,
                subtitle = newTakingEventTime .let {
                    DateTimeUtils.formatDate(it, resourcesProvider)
                } + " " +  getDrugDoseText(drugCourse),
                type = EventIcon.DRUGSCOURSE,
                onClick = onClick
            )
        } else {
            return null
        }
    }

    /**
     * Unlike the other builders, this one is public and takes no single-event flag, so its click
     * sends no select-feed event. It returns null when the item has no type, and in that case the
     * analytics call is skipped too.
     */
    fun buildMainEvent(mainEvent: MainEvent): Event? {
        // Tracked when the event is built, not when it is clicked
        mainEvent.type?.let { type ->
            analyticsProvider.track(AnalyticsEvent.TreatmentCycleSelect(IconResolver.resolve(type)))
        }

        // The click lambda captures these parameters, so every click reuses the same event id.
        val assistingParams = AssistingPresenter(
            eventId = mainEvent.data?.assistingItem?.eventId ?: "",
            complaintType = ComplaintType.Main
        )

        val event = mainEvent.type?.let { type ->
            Event(
                title = mainEvent.title,
                subtitle = getEventSubtitle(mainEvent),
                type = type,
                onClick = {
                    router.navigateTo(assistingStarter.create(assistingParams))
                }
            )
        }
        return event
    }

    private fun getEventSubtitle(mainEvent: MainEvent): String {
        // Doctor-side assisting types show the remote-config call text, and the follow-up operator
        // type shows the how-you-feel text. Each is empty when the config value is null; every
        // other type falls through to the activity date.
        when (mainEvent.type) {
            EventIcon.ASSISTING_ANALYSIS_DOCTOR,
            EventIcon.ASSISTING_EXAMINATION_DOCTOR,
            EventIcon.ASSISTING_TELEMED_DOCTOR,
            EventIcon.ASSISTING_CONSULTATION_DOCTOR -> return remoteConfig.assistingFeedOperatorCall.orEmpty()
            EventIcon.ASSISTING_FOLLOW_UP_OPERATOR -> return remoteConfig.assistingHowYouFeel.orEmpty()
            else -> {}
        }

        return mainEvent.activityDate?.let {
            DateTimeUtils.formatRelativeTime(
                it,
                resourcesProvider,
                ZonedDateTime.now().withZoneSameInstant(it.zone)
            )
        }.orEmpty()
    }

    /**
     * Single-item feeds report SelectFeedMain and longer ones SelectFeedList, with the icon mapped
     * through IconResolver.
     */
    private fun trackEvent(icon: EventIcon, isSingleEvent: Boolean) {
        if (isSingleEvent) {
            analyticsProvider.track(AnalyticsEvent.SelectFeedMain(IconResolver.resolve(icon)))
        } else {
            analyticsProvider.track(AnalyticsEvent.SelectFeedList(IconResolver.resolve(icon)))
        }
    }

    private fun getDrugDoseText(drugCourse: DrugCourse): String {
        val sb = StringBuilder()
        // Spray, ointment and None measures print no amount, only the meal note when the course
        // depends on meals.
        if (!listOf(DrugDoseMeasure.Spray, DrugDoseMeasure.Ointment, DrugDoseMeasure.None).contains(drugCourse.drugMeasureUnitType)) {
            sb.append("\n")
            // Whole doses print without a fraction: 2.0 becomes Int 2 and prints "2", while 1.5
            // stays a Double and prints "1.5".
            val drugDose: Number = if (Math.rint(drugCourse.drugDose) == drugCourse.drugDose) {
                drugCourse.drugDose.roundToInt()
            } else {
                drugCourse.drugDose
            }

            sb.append(drugDose.toString())
                .append(" ")
            // A whole dose picks the plural form for its own count, so 1.0 selects pluralName(1).
            // A fractional dose such as 0.5 always uses the form for 2.
            if (drugCourse.drugDose.roundToInt().toDouble() == drugCourse.drugDose) {
                sb.append(drugCourse.drugMeasureUnitType.pluralName(drugCourse.drugDose.toInt(), resourcesProvider))
            } else {
                sb.append(drugCourse.drugMeasureUnitType.pluralName(2, resourcesProvider))
            }

            // The comma separates the amount from the meal note appended below.
            if (drugCourse.isDependentOnMeal) {
                sb.append(", ")
            }
        }

        if (drugCourse.isDependentOnMeal) {
            sb.append(drugCourse.dependsOnMealType.dependenceOnFoodRes()?.let { resourcesProvider.getString(it) })
        }
        return sb.toString()
    }
}
