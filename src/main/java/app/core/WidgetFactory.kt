package app.core

/**
 * Each call builds a new view model from the given params.
 */
class WidgetFactory : DoctorCallStarter {
    override fun createWidget(initParams: DoctorCallInfoInitParams): DoctorCallInfoViewModel {
        return DoctorCallInfoViewModel(initParams)
    }

    override fun createWidgetWithParams(initParams: DoctorCallInfoDetailsInitParams): DoctorCallInfoDetailsViewModel {
        return DoctorCallInfoDetailsViewModel(initParams)
    }
}
