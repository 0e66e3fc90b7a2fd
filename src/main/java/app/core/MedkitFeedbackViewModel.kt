/*
 * View model for a medkit drug list. It flattens the sections in its init params into display rows
 * and opens a feedback web screen. The init block fills errorMessage and sections from those
 * params once and reads the order flag from remote config, so these flows hold their values as
 * soon as construction ends. openFeedback logs an analytics event and routes to the web screen.
 * onAnswerSent shows a thank-you message only when the answer was sent successfully.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow

class MedkitFeedbackViewModel(
    private val systemMessageNotifier: SystemMessageNotifier,
    private val resourcesProvider: ResourcesProvider,
    private val webScreenStarter: WebScreenStarter,
    private val initParams: MedkitDrugListInitParams,
    remoteConfig: RemoteConfigReader,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>
) : MedKitDrugListViewModel(
    launchStarter = launchStarter,
    analyticsProvider = analyticsProvider,
    router = router,
    exceptionHandlers = exceptionHandlers
) {

    //<editor-fold desc="Public flows & states">
    override val isAvailable: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val errorMessage = MutableStateFlow<MedkitType?>(null)
    override val sections = MutableStateFlow(emptyList<DrugListRow>())
    //</editor-fold>

    //<editor-fold desc="Base class overrides">
    override fun openFeedback() {
        analyticsProvider.logEvent(AnalyticsEvent.MedkitAvailabilityPrices(initParams.content.id))
        val screen = webScreenStarter.createScreen(
            WebScreenInitParams(
                path = "/webview/feedback/medkit",
                showToolbar = false,
                finishPath = "/webview/close"
            )
        )
        router.navigateTo(screen)
    }
    //</editor-fold>

    //<editor-fold desc="Initialization">
    init {
        loadSections()
        // isAvailable stays false until this line copies the remote config flag.
        isAvailable.value = remoteConfig.isMedkitOrderEnabled()
    }
    //</editor-fold>

    //<editor-fold desc="Sections loading">
    private fun buildSectionItems(section: MedkitDrug): List<DrugListRow> {
        // The section name becomes one DrugRow, and each entry of drugs becomes a HeaderRow. A
        // section with two drugs therefore yields three rows, with the title first.
        val title = DrugListRow.DrugRow(section.name)
        val tags = section.drugs.map { DrugListRow.HeaderRow(it) }
        return listOf(title) + tags
    }

    private fun loadSections() {
        errorMessage.value = initParams.content

        // Row groups are joined in section order. An empty list leaves sections empty.
        val rows = initParams.content
            .list
            .map(::buildSectionItems)
            .flatMap { rows ->
                rows
            }

        sections.value = rows
    }
    //</editor-fold>

    //<editor-fold desc="Feedback callbacks">
    override fun onAnswerSent(success: Boolean) {
        // A failed send shows no message.
        if (!success) return
        systemMessageNotifier.showMessage(
            message = resourcesProvider.getString(AppStrings.thanks_for_answers),
            color = ColorResources.support_303
        )
    }
    //</editor-fold>

    //<editor-fold desc="Factory interface">
    interface Factory {
        fun create(
            params: MedkitDrugListInitParams
        ): MedkitFeedbackViewModel
    }
    //</editor-fold>
}
