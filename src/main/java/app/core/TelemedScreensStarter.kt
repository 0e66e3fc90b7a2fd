package app.core

/**
 * The telemedicine appointment screens, built from the booked consultation.
 */
interface TelemedScreensStarter {
    fun createScreen(initParams: TelemedAppointmentScreen): ButtonItem

    fun createAppointmentScreen(initParams: TelemedAppointmentScreen): ButtonItem = createScreen(initParams)

    fun create(initParams: TelemedAppointmentScreen): ButtonItem

    /** The appointment screen that also lists the consultation's services. */
    fun createWithServices(initParams: TelemedAppointmentScreen): ButtonItem

    /** The specialists to book a telemedicine appointment with. */
    fun startAppointment(initParams: TelemedSpecialistsParams): ButtonItem

    /** A doctor's page, opened from the doctors' list to book them, or by the doctor's id. */
    fun doctorScreen(initParams: TelemedDoctorInitParams): ButtonItem

    /** The doctors of the speciality [initParams] names, to book one for a time. */
    fun doctorsScreen(initParams: AppointmentRequest): ButtonItem

    /** The booking an offer's page starts: the doctors of its speciality. */
    fun appointmentScreen(request: AppointmentRequest): ButtonItem = doctorsScreen(request)

    /** The urgent booking the app guide's check starts for a therapist while the doctors on duty work. */
    fun appointmentFlowScreen(request: AppointmentRequest): ButtonItem = urgentAppointmentScreen(request)

    /** What the subscription allows for a speciality that can't be booked for a time. */
    fun statusScreen(params: AppointmentStatusParams): ButtonItem

    /** The urgent consultation with the doctor on duty in the speciality [request] names. */
    fun urgentAppointmentScreen(request: AppointmentRequest): ButtonItem

    /** Nobody in the speciality [initParams] names is available: the way on to the support chat. */
    fun notAvailableDoctorsScreen(initParams: NotAvailableDetails): ButtonItem

    /** The chosen doctor and free interval ([AppointmentRequest.interval]), to confirm the booking. */
    fun confirmDestination(initParams: AppointmentRequest): ButtonItem

    /** After the booking: the reminder's notifications, the calendar, the survey. */
    fun checkPushScreen(initParams: TelemedAppointmentScreen): ButtonItem
}
