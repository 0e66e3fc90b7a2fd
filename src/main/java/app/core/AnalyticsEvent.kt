/*
 * Defines the catalogue of analytics events as subclasses of one serializable base. Each event
 * fixes its wire name in the superclass constructor call. Events that carry data fill the shared
 * params list from their constructor arguments in an init block. Events without data are singleton
 * objects whose params stay null, while events with data are classes built fresh for each send.
 * Almost all events also implement ScreenEvent and LoginEvent without overriding anything, so code
 * that filters by those types sees them; OpenMain, HealthindexFinish and TrialActivated implement
 * neither.
 */
package app.core

import java.io.Serializable

/**
 * Base of every event. The name is fixed at construction and can't change, while params is mutable
 * and is set only after this constructor has run, because each subclass assigns it in its own init
 * block. Being abstract, it is used only through the subclasses below. Java serialization of an
 * event succeeds only if every value in params is serializable too, which holds for the String,
 * Int and Boolean values set in this file.
 */
abstract class AnalyticsEvent(
    val eventName: String
) : Serializable {
    /**
     * Ordered key/value pairs rather than a map, so duplicate keys would be kept as given. Null
     * means the event carries no data; an empty list is a different value. The Any type bars null
     * values inside a pair. On a singleton object nothing resets this field, so a value assigned
     * to an object's params stays for every later use of that object.
     */
    var params: List<Pair<String, Any>>? = null

    /**
     * Singleton events like this one keep params null and are the same instance at every send.
     */
    object ActivateCertificateClicked : AnalyticsEvent("activate_cerificate_clicked"), ScreenEvent, LoginEvent {}

    object TrialLearnMore : AnalyticsEvent("trial_learn_more"), ScreenEvent, LoginEvent {}

    object PhoneInputStart : AnalyticsEvent("phone_input_start"), ScreenEvent, LoginEvent {}

    object PhoneInputDone : AnalyticsEvent("phone_input_done"), ScreenEvent, LoginEvent {}

    object SmsCodeInputDone : AnalyticsEvent("sms_code_input_done"), ScreenEvent, LoginEvent {}

    /**
     * Written without a body, which behaves the same as the objects above with empty braces.
     */
    object CountryNeedSelect : AnalyticsEvent("country_need_select"), ScreenEvent, LoginEvent

    object PhoneNumberChange : AnalyticsEvent("phone_number_change"), ScreenEvent, LoginEvent

    /**
     * Classes like this one build a fresh event for each send. The constructor parameter is not
     * kept as a property, so the value can only be read back through params. For example,
     * CountrySelectDone("Chile").params is [("country", "Chile")].
     */
    class CountrySelectDone(countryName: String) : AnalyticsEvent("country_select_done"), ScreenEvent, LoginEvent {
        init {
            params = listOf("country" to countryName)
        }
    }

    object SignInStart : AnalyticsEvent("sign_in_start"), ScreenEvent, LoginEvent {}

    object SignUpStart : AnalyticsEvent("sign_up_start"), ScreenEvent, LoginEvent {}

    object SmsCodeError : AnalyticsEvent("sms_code_error"), ScreenEvent, LoginEvent {}
    object SmsCodeResend : AnalyticsEvent("sms_code_resend"), ScreenEvent, LoginEvent {}

    object AuthorizationRequired : AnalyticsEvent("authorization_required"), ScreenEvent, LoginEvent {}
    object CalldocAgain : AnalyticsEvent("calldoc_again"), ScreenEvent, LoginEvent {}
    object CalldocAlreadyRequested : AnalyticsEvent("calldoc_already_requested"), ScreenEvent, LoginEvent {}
    object CalldocPrice : AnalyticsEvent("calldoc_price"), ScreenEvent, LoginEvent {}
    object CalldocRequest : AnalyticsEvent("calldoc_request"), ScreenEvent, LoginEvent {}
    object CalldocSupport : AnalyticsEvent("calldoc_support"), ScreenEvent, LoginEvent {}
    object CalldocTime : AnalyticsEvent("calldoc_time"), ScreenEvent, LoginEvent {}

    /**
     * Uses the alias key, as do OpenProposal, ShowProposal and ProposalActionClick, so the same
     * alias value appears on all four proposal events.
     */
    class CloseProposal(alias: String) : AnalyticsEvent("close_proposal"), ScreenEvent, LoginEvent {
        init {
            params = listOf("alias" to alias)
        }
    }

    /**
     * The screen name goes under screen_name, while HealthindexAskDoctor uses the shorter key
     * screen for its own screen name.
     */
    class ScreenViewEvent(screenName: String) : AnalyticsEvent("screen_view"), ScreenEvent, LoginEvent {
        init {
            params = listOf("screen_name" to screenName)
        }
    }

    /**
     * The speciality key is shared with DoctorNoSlot, DoctorNoSlotClickList and several telemed
     * events below.
     */
    class DoctorNotAvailable(speciality: String) :
        AnalyticsEvent("doctor_not_available"), ScreenEvent, LoginEvent {
        init {
            params = listOf("speciality" to speciality)
        }
    }

    class DoctorNoSlot(speciality: String) : AnalyticsEvent("doctor_no_slot"), ScreenEvent, LoginEvent {
        init {
            params = listOf("speciality" to speciality)
        }
    }

    class DoctorNoSlotClickList(speciality: String) :
        AnalyticsEvent("doctor_no_slot_click_list"), ScreenEvent, LoginEvent {
        init {
            params = listOf("speciality" to speciality)
        }
    }

    object OpenFeedList : AnalyticsEvent("open_feed_list"), ScreenEvent, LoginEvent

    /**
     * The eventType argument is stored under the plain key type, as in SelectFeedMain and
     * TreatmentCycleSelect.
     */
    class SelectFeedList(eventType: String) : AnalyticsEvent("select_feed_list"), ScreenEvent, LoginEvent {
        init {
            params = listOf("type" to eventType)
        }
    }

    class SelectFeedMain(eventType: String) : AnalyticsEvent("select_feed_main"), ScreenEvent, LoginEvent {
        init {
            params = listOf("type" to eventType)
        }
    }

    /**
     * Two forms share the name show_feed_list. ShowFeedList("news") builds an event whose params
     * is [("type", "news")], while the bare name ShowFeedList refers to the companion object
     * below, which has no params.
     */
    class ShowFeedList(type: String) : AnalyticsEvent("show_feed_list"), ScreenEvent, LoginEvent {
        init {
            params = listOf("type" to type)
        }

        /** The list was opened, with no event type (the main screen sends it so). */
        companion object : AnalyticsEvent("show_feed_list"), ScreenEvent, LoginEvent
    }

    class ShowFeedMain(type: String) : AnalyticsEvent("show_feed_main"), ScreenEvent, LoginEvent {
        init {
            params = listOf("type" to type)
        }
    }

    /**
     * Implements neither ScreenEvent nor LoginEvent, so any check for those types passes over this
     * event.
     */
    object OpenMain : AnalyticsEvent("open_main")

    /**
     * Sends the same name and the same screen key as HealthindexAskDoctorScreen below, so both
     * classes produce identical events for the same screen name.
     */
    class HealthindexAskDoctor(screenName: String) :
        AnalyticsEvent("healthindex_ask_doctor"), ScreenEvent, LoginEvent {
        init {
            params = listOf("screen" to screenName)
        }
    }

    object HomeHealthIndexClick : AnalyticsEvent("home_health_index_click"), ScreenEvent, LoginEvent

    object InvoicePaidSuccess : AnalyticsEvent("invoice_paid_success"), ScreenEvent, LoginEvent

    object JustAsk : AnalyticsEvent("just_ask"), ScreenEvent, LoginEvent

    /**
     * The name starts with a capital letter and is sent that way.
     */
    object MarketPlace : AnalyticsEvent("Market_place"), ScreenEvent, LoginEvent

    object MedcardAskQuestionClick : AnalyticsEvent("medcard_ask_question_click"), ScreenEvent, LoginEvent

    object MedcardDocumentsAdd : AnalyticsEvent("medcard_documents_add"), ScreenEvent, LoginEvent

    object MedcardDocumentsClick : AnalyticsEvent("medcard_documents_click"), ScreenEvent, LoginEvent

    class MedcardDocumentsView(status: String) :
        AnalyticsEvent("medcard_documents_view"), ScreenEvent, LoginEvent {
        init {
            params = listOf("status" to status)
        }
    }

    /**
     * Pairs keep the order given here, with name first and internal_source second.
     */
    class MedcardEventClick(name: String, internalSource: String) :
        AnalyticsEvent("medcard_event_click"), ScreenEvent, LoginEvent {
        init {
            params = listOf("name" to name, "internal_source" to internalSource)
        }
    }

    class MedcardIssueClick(issueNumber: String, internalSource: String) :
        AnalyticsEvent("medcard_issue_click"), ScreenEvent, LoginEvent {
        init {
            params = listOf("issue_number" to issueNumber, "internal_source" to internalSource)
        }
    }

    class MedcardMenuClick(menu: String) :
        AnalyticsEvent("medcard_menu_click"), ScreenEvent, LoginEvent {
        init {
            params = listOf("menu" to menu)
        }
    }

    class MedcardStart(internalSource: String) :
        AnalyticsEvent("medcard_start"), ScreenEvent, LoginEvent {
        init {
            params = listOf("internal_source" to internalSource)
        }
    }

    class OpenMeditopiaAudio(alias: String) :
        AnalyticsEvent("open_meditopia_audio"), ScreenEvent, LoginEvent {
        init {
            params = listOf("alias" to alias)
        }
    }

    object OpenMeditopiaPromocodes : AnalyticsEvent("open_meditopia_promocodes"), ScreenEvent, LoginEvent

    object MeditopiaPromoCopy : AnalyticsEvent("meditopia_promo_copy"), ScreenEvent, LoginEvent

    /**
     * The Int is boxed into Any, so the value stays numeric in params rather than becoming text.
     * For example, SelectMeditopiaInstallation(1) gives [("install", 1)].
     */
    class SelectMeditopiaInstallation(install: Int) :
        AnalyticsEvent("select_meditopia_installation"), ScreenEvent, LoginEvent {
        init {
            params = listOf("install" to install)
        }
    }

    class MedkitAvailabilityPrices(alias: String) :
        AnalyticsEvent("medkit_availability_prices"), ScreenEvent, LoginEvent {
        init {
            params = listOf("alias" to alias)
        }
    }

    class MedkitCardOpen(medkit: String) : AnalyticsEvent("medkit_card_open"), ScreenEvent, LoginEvent {
        init {
            params = listOf("medkit" to medkit)
        }
    }

    /**
     * The Boolean is stored as is, so current_date holds true or false rather than a date.
     */
    class MoodTrackingCalendarAdd(currentDate: Boolean) :
        AnalyticsEvent("mood_tracking_calendar_add"), ScreenEvent, LoginEvent {
        init {
            params = listOf("current_date" to currentDate)
        }
    }

    object MoodTrackingCalendarDate : AnalyticsEvent("mood_tracking_calendar_date"), ScreenEvent, LoginEvent

    class MoodTrackingCalendarOpen(internalSource: String) :
        AnalyticsEvent("mood_tracking_calendar_open"), ScreenEvent, LoginEvent {
        init {
            params = listOf("internal_source" to internalSource)
        }
    }

    /**
     * The hasDescription argument is a String and goes under the key description; emotion comes
     * first in the list.
     */
    class MoodTrackingChooseDone(emotion: String, hasDescription: String) :
        AnalyticsEvent("mood_tracking_choose_done"), ScreenEvent, LoginEvent {
        init {
            params = listOf("emotion" to emotion, "description" to hasDescription)
        }
    }

    /**
     * The argument named source is stored under internal_source, the same key that MedcardStart
     * and MoodTrackingCalendarOpen use.
     */
    class MoodTrackingChooseOpen(source: String) :
        AnalyticsEvent("mood_tracking_choose_open"), ScreenEvent, LoginEvent {
        init {
            params = listOf("internal_source" to source)
        }
    }

    class MoodTrackingChooseStart(emotion: String) :
        AnalyticsEvent("mood_tracking_choose_start"), ScreenEvent, LoginEvent {
        init {
            params = listOf("emotion" to emotion)
        }
    }

    object AccessCodeDismiss : AnalyticsEvent("access_code_dismiss"), ScreenEvent, LoginEvent

    object AccessCodeSuccess : AnalyticsEvent("access_code_success"), ScreenEvent, LoginEvent

    /**
     * The unread flag is stored under the key message as a Boolean.
     */
    class AssistanceChatStart(unreadMessage: Boolean) :
        AnalyticsEvent("assistance_chat_start"), ScreenEvent, LoginEvent {
        init {
            params = listOf("message" to unreadMessage)
        }
    }

    object BChatClick : AnalyticsEvent("b_chat_click"), ScreenEvent, LoginEvent

    object CallAmbulanceStart : AnalyticsEvent("call_ambulance_start"), ScreenEvent, LoginEvent

    object CallDoctorStart : AnalyticsEvent("CallDoctor_start"), ScreenEvent, LoginEvent

    /**
     * The caller's list becomes params by reference, not as a copy, so any later change made
     * through a mutable list passed here shows up in the event. An empty list leaves params empty
     * rather than null.
     */
    class NetworkError(paramsList: List<Pair<String, Any>>) : AnalyticsEvent("network_error"), ScreenEvent, LoginEvent {
        init {
            params = paramsList
        }
    }

    object OpenDrugscourse : AnalyticsEvent("open_drugscourse"), ScreenEvent, LoginEvent

    object RegistrationOnboarding :
        AnalyticsEvent("registration_onboarding"), ScreenEvent, LoginEvent

    object OnboardingCheckUpStart :
        AnalyticsEvent("onboarding_check_up_start"), ScreenEvent, LoginEvent

    class OnboardingChoose(cardName: String) :
        AnalyticsEvent("onboarding_choose"), ScreenEvent, LoginEvent {
        init {
            params = listOf("name" to cardName)
        }
    }

    object OnboardingStart :
        AnalyticsEvent("onboarding_start"), ScreenEvent, LoginEvent

    class OnboardingTmAppointment(cardName: String) :
        AnalyticsEvent("onboarding_tm_appointment"), ScreenEvent, LoginEvent {
        init {
            params = listOf("name" to cardName)
        }
    }

    object OpenHealthindex : AnalyticsEvent("open_healthindex"), ScreenEvent, LoginEvent

    /**
     * Unlike the snake_case keys elsewhere, the second key is written questionType in camel case.
     */
    class OpenPopularQuestions(alias: String, questionType: String) :
        AnalyticsEvent("open_popular_questions"), ScreenEvent, LoginEvent {
        init {
            params = listOf("alias" to alias, "questionType" to questionType)
        }
    }

    class ProposalActionClick(alias: String) :
        AnalyticsEvent("proposal_action_click"), ScreenEvent, LoginEvent {
        init {
            params = listOf("alias" to alias)
        }
    }

    class OpenProposal(alias: String) :
        AnalyticsEvent("open_proposal"), ScreenEvent, LoginEvent {
        init {
            params = listOf("alias" to alias)
        }
    }

    object OpenStressindex : AnalyticsEvent("open_stressindex"), ScreenEvent, LoginEvent

    class ProfileClickDetails(type: String) :
        AnalyticsEvent("profile_click_details"), ScreenEvent, LoginEvent {
        init {
            params = listOf("type" to type)
        }

        /**
         * Does not extend AnalyticsEvent, unlike the companion of ShowFeedList, so the bare name
         * ProfileClickDetails is not an event.
         */
        companion object
    }

    class ProfileClickMenu(menu: String) :
        AnalyticsEvent("profile_click_menu"), ScreenEvent, LoginEvent {
        init {
            params = listOf("menu" to menu)
        }

        /**
         * Like the one in ProfileClickDetails, this companion is empty and is not itself an event.
         */
        companion object
    }

    object ScheduleConclusionView :
        AnalyticsEvent("schedule_conclusion_view"), ScreenEvent, LoginEvent

    class ShowProposal(alias: String) :
        AnalyticsEvent("show_proposal"), ScreenEvent, LoginEvent {
        init {
            params = listOf("alias" to alias)
        }
    }

    /**
     * Uses the error key, like SomethingWrong below, but sends a different event name.
     */
    class SomethingWentWrong(errorMessage: String) :
        AnalyticsEvent("something_went_wrong"), ScreenEvent, LoginEvent {
        init {
            params = listOf("error" to errorMessage)
        }
    }

    /**
     * Like Profile_start, this name begins with a capital letter.
     */
    object MainStart : AnalyticsEvent("Main_start"), ScreenEvent, LoginEvent

    object ProfileStart : AnalyticsEvent("Profile_start"), ScreenEvent, LoginEvent

    object TelemedAddCalendar : AnalyticsEvent("telemed_add_calendar"), ScreenEvent, LoginEvent

    /**
     * The chat_id key is shared with TelemedAttachSent, TelemedChatOpen, ChatActionClicked and
     * TelemedMessageSent.
     */
    class TelemedAttach(chatId: String) :
        AnalyticsEvent("telemed_attach"), ScreenEvent, LoginEvent {
        init {
            params = listOf("chat_id" to chatId)
        }
    }

    class TelemedAttachSent(chatId: String) :
        AnalyticsEvent("telemed_attach_sent"), ScreenEvent, LoginEvent {
        init {
            params = listOf("chat_id" to chatId)
        }
    }

    class TelemedChatOpen(chatId: String, clickButton: String) :
        AnalyticsEvent("telemed_chat_open"), ScreenEvent, LoginEvent {
        init {
            params = listOf("chat_id" to chatId, "click_button" to clickButton)
        }
    }

    /**
     * A null source leaves params null instead of storing a null value, which the Any type would
     * not accept. For example, TelemedConsultReschedule(null).params is null, while
     * TelemedConsultReschedule("push").params is [("internal_source", "push")].
     */
    class TelemedConsultReschedule(internalSource: String?) :
        AnalyticsEvent("telemed_consult_reschedule"), ScreenEvent, LoginEvent {
        init {
            if (internalSource != null) {
                params = listOf("internal_source" to internalSource)
            }
        }
    }

    object TelemedDirectPageSelect :
        AnalyticsEvent("telemed_direct_page_select"), ScreenEvent, LoginEvent

    object DoctorProfileAbout :
        AnalyticsEvent("doctor_profile_about"), ScreenEvent, LoginEvent

    object DoctorProfileReviews :
        AnalyticsEvent("doctor_profile_reviews"), ScreenEvent, LoginEvent

    /**
     * Two pairs, in this order: speciality first, then internal_source.
     */
    class DoctorProfileView(speciality: String, internalSource: String) :
        AnalyticsEvent("doctor_profile_view"), ScreenEvent, LoginEvent {
        init {
            params = listOf(
                "speciality" to speciality,
                "internal_source" to internalSource
            )
        }
    }

    class ChatActionClicked(chatId: String) :
        AnalyticsEvent("chat_action_click"), ScreenEvent, LoginEvent {
        init {
            params = listOf("chat_id" to chatId)
        }
    }

    class TelemedMessageSent(chatId: String) :
        AnalyticsEvent("telemed_message_sent"), ScreenEvent, LoginEvent {
        init {
            params = listOf("chat_id" to chatId)
        }
    }

    object TelemedNotReminder : AnalyticsEvent("telemed_not_reminder"), ScreenEvent, LoginEvent

    /**
     * The speciality is stored alone; the event name already marks that no time slot fit.
     */
    class TelemedNoTimeRequest(speciality: String) :
        AnalyticsEvent("telemed_no_time_request"), ScreenEvent, LoginEvent {
        init {
            params = listOf("speciality" to speciality)
        }
    }

    class TelemedOfferOpen(specialOffer: String) :
        AnalyticsEvent("telemed_offer_open"), ScreenEvent, LoginEvent {
        init {
            params = listOf("special_offer" to specialOffer)
        }
    }

    object TelemedReminderClick : AnalyticsEvent("telemed_reminder_click"), ScreenEvent, LoginEvent
    object TelemedReminderDone : AnalyticsEvent("telemed_reminder_done"), ScreenEvent, LoginEvent
    object TelemedReminderOpen : AnalyticsEvent("telemed_reminder_open"), ScreenEvent, LoginEvent
    object TelemedReminderPushNo :
        AnalyticsEvent("telemed_reminder_push_no"), ScreenEvent, LoginEvent

    object TelemedReminderPushYes :
        AnalyticsEvent("telemed_reminder_push_yes"), ScreenEvent, LoginEvent

    class TelemedScheduledConfirmation(speciality: String) :
        AnalyticsEvent("telemed_scheduled_confirmation"), ScreenEvent, LoginEvent {
        init {
            params = listOf("speciality" to speciality)
        }
    }

    /**
     * The reschedule value is a String here, not a Boolean, and follows speciality in the list.
     */
    class TelemedScheduledConfirmDone(speciality: String, reschedule: String) :
        AnalyticsEvent("telemed_scheduled_confirm_done"), ScreenEvent, LoginEvent {
        init {
            params = listOf("speciality" to speciality, "reschedule" to reschedule)
        }
    }

    object TelemedScheduledOpen :
        AnalyticsEvent("telemed_scheduled_open"), ScreenEvent, LoginEvent

    /**
     * Shares the consultation_type key with ScheduleCancelStart, so a start and its matching done
     * event carry the same value.
     */
    class ScheduleCancelDone(consultationType: String) :
        AnalyticsEvent("schedule_cancel_done"), ScreenEvent, LoginEvent {
        init {
            params = listOf("consultation_type" to consultationType)
        }
    }

    class ScheduleCancelStart(consultationType: String) :
        AnalyticsEvent("schedule_cancel_start"), ScreenEvent, LoginEvent {
        init {
            params = listOf("consultation_type" to consultationType)
        }
    }

    /**
     * Same key as SomethingWentWrong, but sent under the name something_wrong.
     */
    class SomethingWrong(errorMessage: String) :
        AnalyticsEvent("something_wrong"), ScreenEvent, LoginEvent {
        init {
            params = listOf("error" to errorMessage)
        }
    }

    object SomethingWrongRetry : AnalyticsEvent("something_wrong_retry"), ScreenEvent, LoginEvent

    class TelemedSpecialityOpen(speciality: String) :
        AnalyticsEvent("telemed_speciality_open"), ScreenEvent, LoginEvent {
        init {
            params = listOf("speciality" to speciality)
        }
    }

    object SupportChatOpen : AnalyticsEvent("support_chat_open"), ScreenEvent, LoginEvent

    class TelemedUrgentConfirmation(speciality: String) :
        AnalyticsEvent("telemed_urgent_confirmation"), ScreenEvent, LoginEvent {
        init {
            params = listOf("speciality" to speciality)
        }
    }

    /**
     * Same shape as TelemedScheduledConfirmDone: a speciality followed by a String reschedule
     * value.
     */
    class TelemedUrgentConfirmDone(speciality: String, reschedule: String) :
        AnalyticsEvent("telemed_urgent_confirm_done"), ScreenEvent, LoginEvent {
        init {
            params = listOf("speciality" to speciality, "reschedule" to reschedule)
        }
    }

    object TelemedUrgentOpen :
        AnalyticsEvent("telemed_urgent_open"), ScreenEvent, LoginEvent

    /**
     * The tracker_type key appears on several habit tracking events, including
     * HabitTrackingSetDone, HabitTrackingDelete and HabitTrackingStart, as well as on
     * PushButtonClick.
     */
    class HabitTrackingCalOpen(trackerType: String) :
        AnalyticsEvent("habit_tracking_cal_open"), ScreenEvent, LoginEvent {
        init {
            params = listOf("tracker_type" to trackerType)
        }
    }

    class ResultTracking(result: String) :
        AnalyticsEvent("result_tracking"), ScreenEvent, LoginEvent {
        init {
            params = listOf("result" to result)
        }
    }

    class HabitTrackingSetDone(trackerType: String) :
        AnalyticsEvent("habit_tracking_set_done"), ScreenEvent, LoginEvent {
        init {
            params = listOf("tracker_type" to trackerType)
        }
    }

    class TreatmentCycleSelect(eventType: String) :
        AnalyticsEvent("treatment_cycle_select"), ScreenEvent, LoginEvent {
        init {
            params = listOf("type" to eventType)
        }
    }

    /**
     * These three objects carry no data; the choice made is encoded in the event name itself.
     */
    object TrialendscreenSubscriptionYes :
        AnalyticsEvent("trialendscreen_subscription_yes"), ScreenEvent, LoginEvent
    object TrialendscreenSubscriptionNo :
        AnalyticsEvent("trialendscreen_subscription_no"), ScreenEvent, LoginEvent
    object TrialendscreenShow :
        AnalyticsEvent("trialendscreen_show"), ScreenEvent, LoginEvent

    class UserchatRoutingClose(source: String) :
        AnalyticsEvent("userchat_routing_close"), ScreenEvent, LoginEvent {
        init {
            params = listOf("source" to source)
        }
    }

    object VoipStart :
        AnalyticsEvent("voip_start"), ScreenEvent, LoginEvent

    object VoipStop :
        AnalyticsEvent("voip_stop"), ScreenEvent, LoginEvent

    object HabitTrackingCalDone :
        AnalyticsEvent("habit_tracking_cal_done"), ScreenEvent, LoginEvent

    object HabitTrackingCalEdit :
        AnalyticsEvent("habit_tracking_cal_edit"), ScreenEvent, LoginEvent

    class HabitTrackingDelete(trackerType: String) :
        AnalyticsEvent("habit_tracking_delete"), ScreenEvent, LoginEvent {
        init {
            params = listOf("tracker_type" to trackerType)
        }
    }

    /**
     * The key isAllowed is in camel case and holds a Boolean.
     */
    class HabitTrackingDone(isAllowed: Boolean) :
        AnalyticsEvent("habit_tracking_done"), ScreenEvent, LoginEvent {
        init {
            params = listOf("isAllowed" to isAllowed)
        }
    }

    object HabitTrackingIntro :
        AnalyticsEvent("habit_tracking_intro"), ScreenEvent, LoginEvent

    object HabitTrackingOpen :
        AnalyticsEvent("habit_tracking_open"), ScreenEvent, LoginEvent

    object HabitTrackingPushN :
        AnalyticsEvent("habit_tracking_push_n"), ScreenEvent, LoginEvent

    object HabitTrackingPushY :
        AnalyticsEvent("habit_tracking_push_y"), ScreenEvent, LoginEvent

    object HabitTrackingSetStart :
        AnalyticsEvent("habit_tracking_set_start"), ScreenEvent, LoginEvent

    class HabitTrackingStart(trackerType: String) :
        AnalyticsEvent("habit_tracking_start"), ScreenEvent, LoginEvent {
        init {
            params = listOf("tracker_type" to trackerType)
        }
    }

    /**
     * Identical in name, key and output to HealthindexAskDoctor above.
     */
    class HealthindexAskDoctorScreen(screenName: String) :
        AnalyticsEvent("healthindex_ask_doctor"), ScreenEvent, LoginEvent {
        init {
            params = listOf("screen" to screenName)
        }
    }

    object HealthindexContinueClose :
        AnalyticsEvent("healthindex_continue_close"), ScreenEvent, LoginEvent

    /**
     * Implements neither ScreenEvent nor LoginEvent, like OpenMain and TrialActivated.
     */
    object HealthindexFinish :
        AnalyticsEvent("healthindex_finish")

    object HealthindexListOpen :
        AnalyticsEvent("healthindex_list_open"), ScreenEvent, LoginEvent

    object HealthindexPersRisks :
        AnalyticsEvent("healthindex_pers_risks"), ScreenEvent, LoginEvent

    object HealthindexRecomCont :
        AnalyticsEvent("healthindex_recom_cont"), ScreenEvent, LoginEvent

    object HealthindexRetry :
        AnalyticsEvent("healthindex_retry"), ScreenEvent, LoginEvent

    object LoginCodeResetStart :
        AnalyticsEvent("login_code_reset_start"), ScreenEvent, LoginEvent

    object LoginCodeResetSuccess :
        AnalyticsEvent("login_code_reset_success"), ScreenEvent, LoginEvent

    object LoginError :
        AnalyticsEvent("login_error"), ScreenEvent, LoginEvent

    object RegistrationEsiaStart :
        AnalyticsEvent("registration_esia_start"), ScreenEvent, LoginEvent

    object RegistrationEsiaSuccess :
        AnalyticsEvent("registration_esia_success"), ScreenEvent, LoginEvent

    /**
     * The authMethod argument goes under authorization_method.
     */
    class LoginSuccess(authMethod: String) :
        AnalyticsEvent("login_success"), ScreenEvent, LoginEvent {
        init {
            params = listOf("authorization_method" to authMethod)
        }
    }

    object OpenAssistingEvent :
        AnalyticsEvent("open_assisting_event"), ScreenEvent, LoginEvent


    /**
     * Three pairs, in the order category, tracker_type, tracker_response; the trailing comma has
     * no effect on the list.
     */
    class PushButtonClick(category: String, trackerType: String, trackerResponse: String) :
        AnalyticsEvent("push_button_click"), ScreenEvent, LoginEvent {
        init {
            params = listOf(
                "category" to category,
                "tracker_type" to trackerType,
                "tracker_response" to trackerResponse,
            )
        }
    }

    /**
     * The consultation_id key is shared by the three anamnesis events, which differ only in name.
     */
    class TelemedCollectingAnamnesisNo(consultationId: String) :
        AnalyticsEvent("telemed_collecting_anamnesis_no"), ScreenEvent, LoginEvent {
        init {
            params = listOf("consultation_id" to consultationId)
        }
    }

    class TelemedCollectingAnamnesisOpen(consultationId: String) :
        AnalyticsEvent("telemed_collecting_anamnesis_open"), ScreenEvent, LoginEvent {
        init {
            params = listOf("consultation_id" to consultationId)
        }
    }

    class TelemedCollectingAnamnesisYes(consultationId: String) :
        AnalyticsEvent("telemed_collecting_anamnesis_yes"), ScreenEvent, LoginEvent {
        init {
            params = listOf("consultation_id" to consultationId)
        }
    }

    /**
     * Shares feedback_type with TelemedFeedbackStart.
     */
    class TelemedFeedbackDone(feedbackType: String) :
        AnalyticsEvent("telemed_feedback_done"), ScreenEvent, LoginEvent {
        init {
            params = listOf("feedback_type" to feedbackType)
        }
    }

    class TelemedFeedbackStart(feedbackType: String) :
        AnalyticsEvent("telemed_feedback_start"), ScreenEvent, LoginEvent {
        init {
            params = listOf("feedback_type" to feedbackType)
        }
    }

    /**
     * Carries no data and implements neither ScreenEvent nor LoginEvent.
     */
    object TrialActivated :
        AnalyticsEvent("trial_activated")

    /** A row of the More tab was opened; [title] names the row. */
    class TitleEvent(title: String) : AnalyticsEvent("more_menu_click"), ScreenEvent, LoginEvent {
        /**
         * The sent name is more_menu_click, which does not derive from the class name.
         */
        init {
            params = listOf("title" to title)
        }
    }

    /** A subscription card of the More tab was opened; [type] is polis, subscription or tariff. */
    class TypeEvent(type: String) : AnalyticsEvent("more_subscription_click"), ScreenEvent, LoginEvent {
        /**
         * The value is stored without any check, so any string ends up in params, not only the
         * three named above.
         */
        init {
            params = listOf("type" to type)
        }
    }

}
