package app.core

import dagger.Component

/**
 * No modules are declared, so everything injected must come from TelemedAppointmentDependencies.
 */
@Component(dependencies = [TelemedAppointmentDependencies::class])
interface TelemedAppointmentComponent {

    fun injectAppointments(fragment: TelemedAppointmentsFragment)
    fun injectCreateConsultation(fragment: TelemedCreateConsultationFragment)
    fun injectConfirmation(fragment: TelemedConfirmationFragment)
    fun injectSummary(fragment: TelemedCreateConsultationSuccessFragment)
    fun injectVideoCall(fragment: AppointmentFragments)
    fun injectDoctorProfile(fragment: TelemedDoctorsFragment)
    fun injectWaitingRoom(fragment: SpecialistsFragment)
    fun injectFeedback(fragment: DoctorFragments)

    companion object {
        // Dagger generates this builder, and build() fails unless the dependencies instance has
        // been set.
        fun create(telemedAppointmentDependencies: TelemedAppointmentDependencies): TelemedAppointmentComponent =
            DaggerTelemedAppointmentComponent.builder()
                .telemedAppointmentDependencies(telemedAppointmentDependencies)
                .build()
    }
}
