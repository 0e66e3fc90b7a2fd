/*
 * Lists the remote config parameter names, each with the value used before any fetch. defaults()
 * turns them into a name-to-value map for the config client. Each default's type decides what that
 * map holds: a String, a Boolean or a Long.
 */
package app.core

/**
 * The remote config parameters that [RemoteConfigReader] reads, each with its in-app default: the
 * value used until a fetch brings another. Switches default to off, except that the installed
 * version counts as valid, so no one is sent to a forced update while the config is unreachable.
 */
enum class RemoteConfigKey(val key: String, val default: Any) {
    /**
     * Because default is typed Any, a reader has to treat each value as the type written here;
     * text parameters default to the empty string.
     */
    MOODTRACKER_SURVEY_URL("moodtracker_survey_url", ""),
    STRESS_TEST_URL("stress_test_url", ""),
    HEALTH_TEST_URL("health_test_url", ""),
    IS_MOODTRACKER_SURVEY_ENABLED("is_moodtracker_survey_enabled", false),
    IS_APP_ONBOARDING_ENABLED("is_app_onboarding_enabled", false),
    IS_APP_VERSION_VALID("is_app_version_valid", true),
    IS_HEALTH_TRACKING_ENABLED("is_health_tracking_enabled", false),
    ASSISTING_HOW_YOU_FEEL("assisting_how_you_feel", ""),
    ASSISTING_CONTACT_YOU("assisting_contact_you", ""),
    ASSISTING_CONTACT_FOR_APPOINTMENT("assisting_contact_for_appointment", ""),
    ASSISTING_FEED_OPERATOR_CALL("assisting_feed_operator_call", ""),
    PAYWALL_STYLE("paywall_style", ""),
    /**
     * The time values default to 0L, so code reading them before a fetch gets zero.
     */
    TIME_BEFORE_CONSULTATION("time_before_consultation", 0L),
    URGENT_DOCTOR_TIMEOUT("urgent_doctor_timeout", 0L),
    URGENT_THERAPIST_WAITING_TIME("urgent_therapist_waiting_time", 0L),
    URGENT_PEDIATOR_WAITING_TIME("urgent_pediator_waiting_time", 0L),
    MAINTENANCE_DESCRIPTION("maintenance_description", ""),
    MAINTENANCE_IN_PROGRESS("maintenance_in_progress", false),
    MAINTENANCE_PHONE("maintenance_phone", ""),
    SUPPORT_PHONE("support_phone", ""),
    IS_TRIAL_ENABLED("is_trial_enabled", false),
    IS_TRIAL_TEXT("is_trial_text", false),
    MEDITOPIA("meditopia", false),
    IS_TYPEFORM_ANAMNESIS_ENABLED("is_typeform_anamnesis_enabled", false),
    IS_SELECT_PROBLEM_ENABLED("is_select_problem_enabled", false),
    IS_SUBSPECIALITY_ENABLED("is_subspeciality_enabled", false),
    TELEMED_OFFERS("telemed_offers", false),
    IS_HOME_EVENTS_ENABLED("is_home_events_enabled", false),
    ARE_AVAILABLE_SERVICES_IN_PROFILE_VISIBLE("are_available_services_in_profile_visible", false),
    SUPPORT_CHAT_ANSWER("support_chat_answer", false),
    ARE_PROPOSALS_ENABLED("are_proposals_enabled", false),
    /**
     * This is a text value, so its default is the empty string and not false.
     */
    ACTIVATE_CERTIFICATE_BUDU_SHOP_LINK("activate_certificate_budu_shop_link", ""),
    MAIN_SCREEN_BUY_ANALYSES("main_screen_buy_analyses", false),
    IS_MEDKIT_ORDER_ENABLED("is_medkit_order_enabled", false),
    IS_TRACKER_ENABLED("is_tracker_enabled", false);

    companion object {
        /**
         * associate would keep the later entry if two keys were equal. Every key here is distinct,
         * so the map has one entry for each of the 35 constants.
         */
        fun defaults(): Map<String, Any> = entries.associate { it.key to it.default }
    }
}
