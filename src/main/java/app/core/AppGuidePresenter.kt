/*
 * Runs the app-guide onboarding flow: it offers a fixed list of six guide categories and, when one
 * is picked, logs the choice and opens a details screen built for that category. Constructing it
 * logs the start event and resets the stored guide-shown flag to false. Each category maps to one
 * show method, which reads its texts from resourcesProvider into an AppGuideInfo. Every show
 * method funnels into showGuide, which turns that info into a destination through appGuideStarter
 * and hands it to the router.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Only resourcesProvider and appGuideStarter are stored as properties. Inside member functions,
 * the analyticsProvider and router names resolve to members of AppGuideViewModel, because the
 * other constructor parameters are not kept here.
 */
class AppGuidePresenter(
    private val resourcesProvider: ResourcesProvider,
    private val appGuideStarter: AppGuideStarter,
    appGuidePreferencesSource: AppGuidePreferencesSource,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>,
) : AppGuideViewModel(
    launchStarter,
    analyticsProvider,
    router,
    exceptionHandlers,
) {

    /**
     * Runs on every construction, so each new presenter logs OnboardingStart and clears the
     * guide-shown flag before any category is chosen. This is the only use of
     * appGuidePreferencesSource.
     */
    init {
        analyticsProvider.logEvent(AnalyticsEvent.OnboardingStart)
        appGuidePreferencesSource.setAppGuideShown(false)
    }

    /**
     * Starts with six items in this fixed order, and nothing in this class emits a new list. Each
     * item has a matching branch in onCardCategorySelected.
     */
    override val categories: MutableStateFlow<List<AppGuideItem>> = MutableStateFlow(
        listOf(
            AppGuideItem.WorriedAboutSymptoms,
            AppGuideItem.AskQuestion,
            AppGuideItem.HandleStress,
            AppGuideItem.DoctorsOpinion,
            AppGuideItem.OnlineBodyCheck,
            AppGuideItem.HealthyLifestyle,
        )
    )

    /**
     * create() takes no arguments, so the factory implementation has to supply every constructor
     * dependency.
     */
    fun interface Factory2 {
        fun create(): AppGuidePresenter
    }

    private companion object

    /**
     * Shared exit of every show method: the info is wrapped in DetailsInitParams, appGuideStarter
     * maps it to a destination, and the router navigates there.
     */
    fun showGuide(appGuideInfo: AppGuideInfo) {
        router.navigateTo(
            appGuideStarter.detailsDestination(
                DetailsInitParams(appGuideInfo)
            )
        )
    }

    /**
     * Reached from WorriedAboutSymptoms. It uses the shared subtitle, body and button texts with
     * THERAPIST, and passes no imageHeight, so AppGuideInfo's default applies.
     */
    fun showCallDoctorGuide() {
        // The strings are re-read from resourcesProvider on each call rather than cached.
        val appGuideInfo = AppGuideInfo(
            imageDrawableRes = AppGuideIcons.ic_lightnings_appguide,
            title = resourcesProvider.getString(StringRes.call_your_doctor_title),
            titleDescription = resourcesProvider.getString(StringRes.call_your_doctor_title_description),
            subtitle = resourcesProvider.getString(StringRes.app_guide_details_subtitle),
            body = resourcesProvider.getStringArray(ArrayRes.app_guide_details_body).toList(),
            mainButtonText = resourcesProvider.getString(StringRes.make_appointment_button),
            additionalButtonText = resourcesProvider.getString(
                StringRes
                    .later_button
            ),
            categoryTitle = resourcesProvider.getString(StringRes.worried_about_symptoms),
            specialityCode = "THERAPIST"
        )
        showGuide(appGuideInfo)
    }

    /**
     * Uses the same shared texts and THERAPIST code as the call-doctor guide. It differs in icon,
     * titles, category title and an explicit imageHeight of 94.
     */
    fun showAskQuestionGuide() {
        val appGuideInfo = AppGuideInfo(
            imageDrawableRes = AppGuideIcons.ic_chat_appguide,
            title = resourcesProvider.getString(StringRes.ask_question_title),
            titleDescription = resourcesProvider.getString(StringRes.ask_question_title_description),
            subtitle = resourcesProvider.getString(StringRes.app_guide_details_subtitle),
            body = resourcesProvider.getStringArray(ArrayRes.app_guide_details_body).toList(),
            mainButtonText = resourcesProvider.getString(StringRes.make_appointment_button),
            additionalButtonText = resourcesProvider.getString(
                StringRes.later_button
            ),
            categoryTitle = resourcesProvider.getString(StringRes.ask_question),
            specialityCode = "THERAPIST",
            imageHeight = 94
        )
        showGuide(appGuideInfo)
    }

    /**
     * Uses the doctors_opinion text as its categoryTitle, so analytics keys stay tied to the
     * DoctorsOpinion category.
     */
    fun showDiagnosisGuide() {
        // Apart from its own icon and titles, it sets imageHeight to 90 and keeps the shared
        // subtitle, body, buttons and THERAPIST code.
        val appGuideInfo = AppGuideInfo(
            imageDrawableRes = AppGuideIcons.ic_camera_appguide,
            title = resourcesProvider.getString(StringRes.do_you_know_diagnosis_title),
            titleDescription = resourcesProvider.getString(StringRes.do_you_know_diagnosis_title_description),
            subtitle = resourcesProvider.getString(StringRes.app_guide_details_subtitle),
            body = resourcesProvider.getStringArray(ArrayRes.app_guide_details_body).toList(),
            mainButtonText = resourcesProvider.getString(StringRes.make_appointment_button),
            additionalButtonText = resourcesProvider.getString(
                StringRes.later_button
            ),
            categoryTitle = resourcesProvider.getString(StringRes.doctors_opinion),
            specialityCode = "THERAPIST",
            imageHeight = 90
        )
        showGuide(appGuideInfo)
    }

    /**
     * Like the call-doctor guide, it omits imageHeight and uses THERAPIST.
     */
    fun showLifestyleGuide() {
        val appGuideInfo = AppGuideInfo(
            imageDrawableRes = AppGuideIcons.ic_leaflet_appguide,
            title = resourcesProvider.getString(StringRes.healthy_lifestyle_title),
            titleDescription = resourcesProvider.getString(StringRes.healthy_lifestyle_title_description),
            subtitle = resourcesProvider.getString(StringRes.app_guide_details_subtitle),
            body = resourcesProvider.getStringArray(ArrayRes.app_guide_details_body).toList(),
            mainButtonText = resourcesProvider.getString(StringRes.make_appointment_button),
            additionalButtonText = resourcesProvider.getString(
                StringRes
                    .later_button
            ),
            categoryTitle = resourcesProvider.getString(StringRes.healthy_lifestyle),
            specialityCode = "THERAPIST"
        )
        showGuide(appGuideInfo)
    }

    /**
     * The only guide that sends PSYCHOLOGIST as specialityCode; its image height is 98.
     */
    fun showStressGuide() {
        val appGuideInfo = AppGuideInfo(
            imageDrawableRes = AppGuideIcons.ic_lightning_appguide,
            title = resourcesProvider.getString(StringRes.to_handle_stress_title),
            titleDescription = resourcesProvider.getString(StringRes.to_handle_stress_title_description),
            subtitle = resourcesProvider.getString(StringRes.app_guide_details_subtitle),
            body = resourcesProvider.getStringArray(ArrayRes.app_guide_details_body).toList(),
            mainButtonText = resourcesProvider.getString(StringRes.make_appointment_button),

            additionalButtonText = resourcesProvider.getString(
                StringRes
                    .later_button
            ),
            categoryTitle = resourcesProvider.getString(StringRes.to_handle_stress),
            specialityCode = "PSYCHOLOGIST",
            imageHeight = 98
        )
        showGuide(appGuideInfo)
    }

    /**
     * The only guide with its own subtitle, body and action text. It passes no specialityCode, so the
     * default applies.
     */
    fun showOnlineBodyCheckGuide() {
        // Still uses the shared later_button for the second action; its imageHeight of 94 matches
        // the ask-question guide.
        val appGuideInfo = AppGuideInfo(
            imageDrawableRes = AppGuideIcons.ic_schedule_appguide,
            title = resourcesProvider.getString(StringRes.online_body_check_title),
            titleDescription = resourcesProvider.getString(StringRes.online_body_check_title_description),
            subtitle = resourcesProvider.getString(StringRes.online_body_check_subtitle),
            body = resourcesProvider.getStringArray(ArrayRes.online_body_check_body).toList(),
            mainButtonText = resourcesProvider.getString(StringRes.start_test),
            additionalButtonText = resourcesProvider.getString(
                StringRes.later_button
            ),
            categoryTitle = resourcesProvider.getString(StringRes.online_body_check),
            imageHeight = 94
        )
        showGuide(appGuideInfo)
    }

    /**
     * The analytics event is logged before navigation, so it is recorded even if building or
     * opening the guide then fails. For example, HandleStress logs the string from its textRes and
     * then opens showStressGuide with PSYCHOLOGIST.
     */
    override fun onCardCategorySelected(cardCategory: AppGuideItem) {
        analyticsProvider.logEvent(
            AnalyticsEvent.OnboardingChoose(resourcesProvider.getString(cardCategory.textRes))
        )
        // The trailing .let { } makes this when an expression, so the compiler demands a branch
        // for every AppGuideItem. A new item without a branch here fails to build.
        when (cardCategory) {
            AppGuideItem.WorriedAboutSymptoms -> showCallDoctorGuide()
            AppGuideItem.AskQuestion -> showAskQuestionGuide()
            AppGuideItem.DoctorsOpinion -> showDiagnosisGuide()
            AppGuideItem.HealthyLifestyle -> showLifestyleGuide()
            AppGuideItem.HandleStress -> showStressGuide()
            AppGuideItem.OnlineBodyCheck -> showOnlineBodyCheckGuide()
        }.let { }
    }
}
