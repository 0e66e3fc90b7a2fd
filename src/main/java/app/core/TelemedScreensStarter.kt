package app.core

/**
 * The telemedicine appointment screens, built from the booked consultation: the first commit's
 * [FragmentScreenFactory] makes them under the names declared first; the others are the names its
 * callers use.
 */
interface TelemedScreensStarter {
    /** A doctor's page, opened from the doctors' list to book them, or by the doctor's id. */
    fun doctorScreen(initParams: TelemedDoctorInitParams): ButtonItem

    /** The doctors of the speciality [initParams] names, to book one for a time. */
    fun doctorsScreen(initParams: AppointmentRequest): ButtonItem

    /** The services that go with the booked consultation. */
    fun rulesScreen(initParams: TelemedAppointmentScreen): ButtonItem

    /** Nobody in the speciality [initParams] names is available: the way on to the support chat. */
    fun notAvailableDoctorsScreen(initParams: NotAvailableDetails): ButtonItem

    /** After the booking: the reminder's notifications, the calendar, the survey. */
    fun checkPushScreen(initParams: TelemedAppointmentScreen): ButtonItem

    /** The specialists to book a telemedicine appointment with. */
    fun specialistsScreen(initParams: SpecialistsRequest): ButtonItem

    /** The booking's success page. */
    fun consultationSuccessScreen(initParams: TelemedAppointmentScreen): ButtonItem

    /** The chosen doctor and free interval ([AppointmentRequest.interval]), or an urgent request, to confirm. */
    fun doctorsInlineScreen(initParams: AppointmentRequest): ButtonItem

    fun createScreen(initParams: TelemedAppointmentScreen): ButtonItem = checkPushScreen(initParams)

    fun createScreen(initParams: TelemedDoctorInitParams): ButtonItem = doctorScreen(initParams)

    fun createAppointmentScreen(initParams: TelemedAppointmentScreen): ButtonItem = createScreen(initParams)

    fun create(initParams: TelemedAppointmentScreen): ButtonItem = consultationSuccessScreen(initParams)

    /** The appointment screen that also lists the consultation's services. */
    fun createWithServices(initParams: TelemedAppointmentScreen): ButtonItem = rulesScreen(initParams)

    fun startAppointment(initParams: TelemedSpecialistsParams): ButtonItem = specialistsScreen(initParams)

    /** The booking an offer's page starts: the doctors of its speciality. */
    fun appointmentScreen(request: AppointmentRequest): ButtonItem = doctorsScreen(request)

    /** The urgent booking the app guide's check starts for a therapist while the doctors on duty work. */
    fun appointmentFlowScreen(request: AppointmentRequest): ButtonItem = urgentAppointmentScreen(request)

    /** What the subscription allows: its specialities, the urgent ones first where it has telemedicine. */
    fun statusScreen(params: AppointmentStatusParams): ButtonItem =
        startAppointment(TelemedSpecialistsParams(params.subscription, params.canAccessTelemed))

    /** The urgent consultation with the doctor on duty in the speciality [request] names. */
    fun urgentAppointmentScreen(request: AppointmentRequest): ButtonItem = doctorsInlineScreen(request)

    fun confirmDestination(initParams: AppointmentRequest): ButtonItem = doctorsInlineScreen(initParams)
}
