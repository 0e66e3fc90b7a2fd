/*
 * Routes a telemed consultation's answer: doctor chat opens after tracking a no anamnesis event,
 * feedback after a yes one, each event tagged with the consultation id.
 */
package app.core

class TelemedConsultationLauncher(
    private val feedbackStarter: FeedbackStarter,
    private val doctorChatStarter: DoctorChatStarter,
    private val initParams: ChatInitParams,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    exceptionHandlers: List<ExceptionHandler>
) : BaseLauncher(launchStarter, analyticsProvider, router, exceptionHandlers) {

    /**
     * Checked at construction, so building a launcher from init params without a consultation id
     * throws IllegalStateException with this message.
     */
    private val telemedConsultationId = checkNotNull(initParams.telemedConsultationId) {
        "telemedConsultationId should not be null"
    }

    override fun openDoctorChat() {
        analyticsProvider.track(AnalyticsEvent.TelemedCollectingAnamnesisNo(telemedConsultationId))
        router.navigateTo(doctorChatStarter.start(initParams))
    }

    override fun openFeedback() {
        analyticsProvider.track(AnalyticsEvent.TelemedCollectingAnamnesisYes(telemedConsultationId))
        router.navigateTo(feedbackStarter.start(initParams))
    }

    interface TelemedConsultationLauncherFactory {
        fun create(initParams: ChatInitParams): TelemedConsultationLauncher
    }
}
