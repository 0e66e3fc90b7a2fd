package app.core

/**
 * Each call builds a new view model from the given params.
 */
class WidgetFactory : DoctorCallStarter {
    // The doctor call's screen (DoctorCallInfoViewModel is its view model's name now).
    override fun createWidget(initParams: DoctorCallInfoInitParams): ButtonItem {
        return ButtonItem.create(id = "DoctorCallInfo") { DoctorCallInfoFragment2.newInstance(initParams) }
    }

    override fun createWidgetWithParams(initParams: DoctorCallInfoDetailsInitParams): DoctorCallInfoDetailsViewModel {
        return DoctorCallInfoDetailsViewModel(initParams)
    }
}
