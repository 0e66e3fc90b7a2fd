package app.core

import dagger.Component

/**
 * No modules are declared, so everything injected must come from TelemedAppointmentDependencies.
 */
@Component(dependencies = [TelemedAppointmentDependencies::class])
interface TelemedAppointmentComponent {

    // The booking's other screens (doctors, doctor page, confirmation, success, not available)
    // get their inject methods as they come into the build.
    fun injectPrescriptions(fragment: SpecialistsFragment)
    fun injectVideoCall(fragment: NotAvailableDoctorsFragment)
    fun injectDoctorProfile(fragment: TelemedDoctorsFragment)
    fun injectChat(fragment: CheckPushFragment)
    fun injectFeedback(fragment: DoctorFragments)
    fun injectSummary(fragment: TelemedCreateConsultationSuccessFragment)
    fun injectWaitingRoom(fragment: TelemedConfirmationFragment)
    fun injectReminders(fragment: RulesFragments)

    companion object {
        /** The fragments reach the companion's factory by this name. */
        val FACTORY: Companion get() = this

        fun createComponent(telemedAppointmentDependencies: TelemedAppointmentDependencies) = create(telemedAppointmentDependencies)

        // The first commit's ModuleFactory is this component; build() fails unless the
        // dependencies instance has been set.
        fun create(telemedAppointmentDependencies: TelemedAppointmentDependencies): TelemedAppointmentComponent =
            ModuleFactory.builder()
                .setComponent(telemedAppointmentDependencies)
                .build()
    }
}
