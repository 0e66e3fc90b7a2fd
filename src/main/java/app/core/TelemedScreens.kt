/*
 * Builds the telemedicine feedback and anamnesis screens as ButtonItem values. Two of them are
 * native fragment screens; the rest fill WebScreenInitParams and hand them to
 * webScreenStarter.createScreen. Each web screen's handleRoutes maps web routes to actions.
 * Decision routes turn '<path>/positive' and '<path>/negative' into feedback results. A
 * '/webview/close' entry, where present, opens the doctor chat, carries a notification or finishes
 * to the home screen. resourcesProvider only supplies the anamnesis toolbar title.
 */
package app.core

import android.net.Uri

/**
 * Реализация [FeedbackStarter] для Телемеда.
 */
internal class TelemedScreens(
    private val webScreenStarter: WebScreenStarter,
    private val doctorChatStarter: DoctorChatStarter,
    private val resourcesProvider: ResourcesProvider,
    private val homeStarter: HomeStarter,
    private val telemedAppointmentScreensStarter: TelemedScreensStarter
) : FeedbackStarter {
    companion object {}

    /**
     * Native result screen with the fixed id 'TelemedFeedbackResult'; the fragment is built from
     * the given params only when createFragment is invoked.
     */
    override fun telemedFeedbackResultScreen(feedbackResultInitParams: FeedbackResultInitParams): ButtonItem {
        return ButtonItem.create(
            id = "TelemedFeedbackResult",
            createFragment = {
                TelemedFeedbackResultFragment.newInstance(feedbackResultInitParams)
            }
        )
    }

    /**
     * Web NPS survey at the given path, finishing at '/webview/close'. The decision routes are
     * appended to path exactly as passed, query included, so 'p?x=1' yields 'p?x=1/positive'.
     * telemedFeedbackScreen instead takes the path before '?' first.
     */
    override fun npsFeedbackScreen(path: String): ButtonItem {
        val initParams = WebScreenInitParams(
            path = path,
            finishPath = "/webview/close",
            enableSwipeRefresh = false,
            exitOnBack = true,
            handleRoutes = buildDecisionRoutes(path),
        )

        return webScreenStarter.createScreen(initParams)
    }

    /**
     * Builds the consultation feedback URL from the arguments in the order shown. The decision
     * routes use the path without its query, so '/webview/feedback/consultation/positive' gives a
     * positive TelemedFeedbackResult carrying consultationType as given.
     */
    override fun consultationFeedbackScreen(
        scenario: String,
        activityType: String,
        activityId: String,
        consultationType: String,
        consultationId: String,
        userId: String
    ): ButtonItem {
        val path = "/webview/feedback/consultation" +
                "?scenario=$scenario" +
                "&activityType=$activityType" +
                "&activityId=$activityId" +
                "&consultation_type=$consultationType" +
                "&consultation_id=$consultationId" +
                "&user_id=$userId"
        val initParams = WebScreenInitParams(
            path = path,
            finishPath = "/webview/close",
            enableSwipeRefresh = false,
            exitOnBack = true,
            handleRoutes = buildTypedDecisionRoutes(
                path = "/webview/feedback/consultation",
                consultationType = consultationType
            ),
        )

        return webScreenStarter.createScreen(initParams)
    }

    /**
     * Anamnesis survey shown before the chat for chatInitParams.consultationId. Back on
     * '/webview/anamnesis' closes it. Both the finish navigator and the '/webview/close' route
     * lead to the doctor chat, and each makes its own createChatScreen call.
     */
    override fun chatAnamnesisScreen(chatInitParams: ChatInitParams): ButtonItem {
        val anamnesisParams = WebScreenInitParams(
            path = "/webview/anamnesis?ConsultationId=${chatInitParams.consultationId}",
            enableSwipeRefresh = false,
            exitOnBack = true,
            showToolbar = true,
            titleInToolbar = resourcesProvider.getString(FeedbackStrings.survey_before_consultation),
            closeOnBackPaths = listOf("/webview/anamnesis"),
            finishPathNavigator = ReplaceScreenOnExit(doctorChatStarter.createChatScreen(chatInitParams)),
            closeOnRight = true,
            handleRoutes = mapOf(
                // при закрытии вебвью открываем чат с врачом
                WebRoute("/webview/close") to ButtonModels.ButtonModel(
                    route = doctorChatStarter.createChatScreen(chatInitParams)),
            )
        )
        return webScreenStarter.createScreen(anamnesisParams)
    }

    /**
     * Cancellation survey where isEmergency goes into the query as 'isUrgent=true' or
     * 'isUrgent=false'. It sets no finishPath. On '/webview/close' a callback action carries
     * NotifyParams with the consultation-cancelled message and the support_303 color.
     */
    override fun consultationRejectFeedbackScreen(consultationId: String, isEmergency: Boolean): ButtonItem {
        val path = "/webview/feedback/consultation/reject" +
                "?consultationId=$consultationId" +
                "&isUrgent=$isEmergency"
        val initParams = WebScreenInitParams(
            path = path,
            enableSwipeRefresh = false,
            exitOnBack = true,
            handleRoutes = mapOf(
                WebRoute("/webview/close") to ButtonModels.CallbackRouteAction(
                    notifyParams = NotifyParams(
                        messageResId = FeedbackStrings.telemed_consultation_cancelled,
                        type = DesignColors.support_303
                    )
                )
            )
        )

        return webScreenStarter.createScreen(initParams)
    }

    /**
     * For example, 'a/b?consultation_type=Scheduled' yields routes 'a/b/positive' and
     * 'a/b/negative' whose results carry the Scheduled type name. The match is case-sensitive, so
     * 'consultation_type=scheduled' gets Urgent.
     */
    override fun telemedFeedbackScreen(path: String): ButtonItem {
        // Only a consultation_type of exactly "Scheduled" gives Scheduled; any other value or a
        // missing parameter gives Urgent. The decision routes take the path without its query.
        val initParams = WebScreenInitParams(
            path = path,
            finishPath = "/webview/close",
            enableSwipeRefresh = false,
            exitOnBack = true,
            handleRoutes = buildTypedDecisionRoutes(
                path = path.substringBefore('?'),
                consultationType = if (Uri.parse(path).getQueryParameter("consultation_type") == "Scheduled")
                    FeedbackStarter.ConsultationType.Scheduled.consultationTypeName
                else
                    FeedbackStarter.ConsultationType.Urgent.consultationTypeName
            )
        )

        return webScreenStarter.createScreen(initParams)
    }

    /**
     * Native NPS result screen; feedbackPositive is wrapped in FeedbackResultInitParams inside
     * createFragment.
     */
    override fun npsFeedbackResultScreen(feedbackPositive: Boolean): ButtonItem {
        return ButtonItem.create(
            id = "NpsFeedbackResult",
            createFragment = {
                NpsFeedbackResultFragment.newInstance(
                    initParams = FeedbackResultInitParams(feedbackPositive)
                )
            }
        )
    }

    /**
     * Issue feedback page for the given issue number, with no decision routes and no finishPath.
     * '/webview/close' finishes through to the home screen from homeStarter. Unlike
     * consultationFeedbackScreen, the query carries issuenumber and no consultation or user id.
     */
    override fun issueFeedbackScreen(
        activityType: String,
        consultationType: String,
        scenario: String,
        activityId: String,
        issueNumber: String
    ): ButtonItem {
        val path =
            "/webview/feedback/consultation" + "?activityType=$activityType" + "&consultation_type=$consultationType" + "&scenario=$scenario" + "&activityId=$activityId" + "&issuenumber=$issueNumber"
        val initParams = WebScreenInitParams(
            path = path,
            enableSwipeRefresh = false,
            exitOnBack = true,
            // переход на главный экран
            handleRoutes = mapOf(
                WebRoute("/webview/close") to ButtonModels.FinishRouteAction(
                    route = homeStarter.createHomeScreen()
                )
            )
        )

        return webScreenStarter.createScreen(initParams)
    }

    /**
     * Same anamnesis setup as chatAnamnesisScreen, except for two targets. The finish navigator
     * replaces the survey with the appointment screen built from the same params. '/webview/close'
     * finishes to the home screen.
     */
    override fun appointmentAnamnesisScreen(createConsultationInitParams: TelemedAppointmentScreen): ButtonItem {
        val anamnesisParams = WebScreenInitParams(
            path = "/webview/anamnesis?" + "ConsultationId=${createConsultationInitParams.consultationId}",
            enableSwipeRefresh = false,
            exitOnBack = true,
            showToolbar = true,
            titleInToolbar = resourcesProvider.getString(FeedbackStrings.survey_before_consultation),
            closeOnBackPaths = listOf("/webview/anamnesis"),
            finishPathNavigator = ReplaceScreenOnExit(telemedAppointmentScreensStarter.createAppointmentScreen(
                createConsultationInitParams
            )),
            closeOnRight = true,
            handleRoutes = mapOf(
                // переход на главный экран
                WebRoute("/webview/close") to ButtonModels.FinishRouteAction(
                    route = homeStarter.createHomeScreen()
                )
            )
        )
        return webScreenStarter.createScreen(anamnesisParams)
    }

    /**
     * Maps '<path>/positive' and '<path>/negative' to NPS results true and false; for '/nps' that
     * is '/nps/positive' and '/nps/negative'.
     */
    fun buildDecisionRoutes(path: String) = mapOf(
        WebRoute("$path/positive") to ButtonModels.FeedbackResultRouteAction(
            FeedbackResult.NpsFeedbackResult(true)
        ),
        WebRoute("$path/negative") to ButtonModels.FeedbackResultRouteAction(
            FeedbackResult.NpsFeedbackResult(false)
        )
    )

    /**
     * Like buildDecisionRoutes, but each result is a TelemedFeedbackResult that also carries the
     * consultationType string unchanged.
     */
    fun buildTypedDecisionRoutes(
        path: String,
        consultationType: String
    ) = mapOf(
        WebRoute("$path/positive") to ButtonModels.FeedbackResultRouteAction(
            FeedbackResult.TelemedFeedbackResult(
                true,
                consultationType
            )
        ),
        WebRoute("$path/negative") to ButtonModels.FeedbackResultRouteAction(
            FeedbackResult.TelemedFeedbackResult(
                false,
                consultationType
            )
        )
    )
}
