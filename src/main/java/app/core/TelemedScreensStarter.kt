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

    /** A doctor's page. */
    fun doctorScreen(doctor: DoctorModel): ButtonItem
}
