package app.core

/**
 * Презентер экрана добавления события в календарь.
 * @property calendarRepository репозиторий событий календаря.
 * @property homeStarter фабрика для запуска приложения в home режиме.
 * @property resourcesProvider провайдер локализованных строк.
 * @property systemMessageNotifier нотифаер системных сообщений.
 */
class TelemedCalendarPresenter(
    private val calendarRepository: CalendarEventManager,
    private val homeStarter: HomeStarter,
    private val resourcesProvider: ResourcesProvider,
    private val systemMessageNotifier: SystemMessageNotifier,
    private val initParams: TelemedAppointmentScreen,
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseRouterViewModel(
    analyticsProvider, launchStarter, router, exceptionHandlers
) {

    /**
     * Logs the add-to-calendar analytics event each time the screen starts.
     */
    override fun onStart() {
        analyticsProvider.logEvent(AnalyticsEvent.TelemedAddCalendar)
    }

    /**
     * Replaces the whole stack with the home screen, so back navigation cannot return here.
     */
    override fun onStop() {
        router.newRootScreen(homeStarter.create())
    }

    /**
     * Shows the permission error message on every resume.
     */
    override fun onResume() {
        systemMessageNotifier.show(
            message = resourcesProvider.getString(Res.string.telemed_success_calendar_permission_error),
            color = ColorResources.support_104
        )
    }

    /**
     * Tries to add the event. On success it shows the confirmation before onStop replaces the root
     * with home. Otherwise the screen stays open with the no-calendar error.
     */
    override fun onPause() {
        if (calendarRepository
                .addEvent(initParams.resource, initParams.dateStart, initParams.dateEnd)
        ) {
            showEventAddedMessage()
            onStop()
        } else showNoCalendarError()
    }

    /** Показать сообщение о том, что добавлена запись в календарь. */
    private fun showEventAddedMessage() {
        systemMessageNotifier.show(
            message = resourcesProvider.getString(Res.string.telemed_success_calendar_event_added),
            color = ColorResources.support_303
        )
    }

    /** Показать сообщение об ошибке записи в календарь. Отсутствует календарь пользователя */
    private fun showNoCalendarError() {
        systemMessageNotifier.show(
            message = resourcesProvider.getString(Res.string.telemed_success_no_calendar_error),
            color = ColorResources.support_104
        )
    }

    interface Factory {
        fun create(initParams: TelemedAppointmentScreen): TelemedCalendarPresenter
    }
}
