package app.core

/**
 * The feedback screens: the web surveys after a consultation, a rejected consultation, an NPS or a
 * support issue, the anamnesis surveys before a consultation, and the native result pages. Callers
 * ask for some of them under other names (start, startNps, createFeedbackScreen).
 */
interface FeedbackStarter {
    fun telemedFeedbackResultScreen(feedbackResultInitParams: FeedbackResultInitParams): ButtonItem

    fun npsFeedbackScreen(path: String): ButtonItem

    fun consultationFeedbackScreen(
        scenario: String,
        activityType: String,
        activityId: String,
        consultationType: String,
        consultationId: String,
        userId: String,
    ): ButtonItem

    fun chatAnamnesisScreen(chatInitParams: ChatInitParams): ButtonItem

    fun consultationRejectFeedbackScreen(consultationId: String, isEmergency: Boolean): ButtonItem

    fun telemedFeedbackScreen(path: String): ButtonItem

    fun npsFeedbackResultScreen(feedbackPositive: Boolean): ButtonItem

    fun issueFeedbackScreen(
        activityType: String,
        consultationType: String,
        scenario: String,
        activityId: String,
        issueNumber: String,
    ): ButtonItem

    fun appointmentAnamnesisScreen(createConsultationInitParams: TelemedAppointmentScreen): ButtonItem

    /** The NPS result page. */
    fun startNps(isPositive: Boolean): ButtonItem = npsFeedbackResultScreen(isPositive)

    /** The consultation feedback's result page. */
    fun start(feedbackResultInitParams: FeedbackResultInitParams): ButtonItem =
        telemedFeedbackResultScreen(feedbackResultInitParams)

    /** The anamnesis survey before a chat consultation. */
    fun start(chatInitParams: ChatInitParams): ButtonItem = chatAnamnesisScreen(chatInitParams)

    /** The survey on a support issue. */
    fun createFeedbackScreen(
        activityType: String,
        consultationType: String,
        scenario: String,
        activityId: String,
        issueNumber: String,
    ): ButtonItem = issueFeedbackScreen(activityType, consultationType, scenario, activityId, issueNumber)

    /** The anamnesis survey before a booked consultation. */
    fun createFeedbackScreen(initParams: TelemedAppointmentScreen): ButtonItem =
        appointmentAnamnesisScreen(initParams)

    /** The survey's activityType parameter. */
    enum class ActivityType(val activityTypeName: String) {
        Assisting("Assisting"),
    }

    /** The survey's consultation_type parameter. */
    enum class ConsultationType(val consultationTypeName: String) {
        Scheduled("Scheduled"),
        Urgent("Urgent"),
        Assisting("Assisting"),
    }

    /** The survey's scenario parameter. */
    enum class Scenario(val scenarioName: String) {
        Assisting("Assisting"),
    }
}
