/*
 * Builds each appointment screen by wrapping a fragment factory call in a named ScreenLaunch. The
 * fragment is created inside the lambda rather than up front. Several screens take the same
 * parameter types: AppointmentRequest feeds both doctor lists, and TelemedAppointmentScreen feeds
 * the rules, push check and success screens.
 */
package app.core

import androidx.fragment.app.Fragment

class FragmentScreenFactory : AppointmentScreensStarter {

    override fun doctorScreen(initParams: TelemedDoctorInitParams): ScreenLaunch<Fragment> =
        ScreenLaunch("Doctor") {
            return@ScreenLaunch DoctorFragments.create(initParams)
        }

    override fun doctorsScreen(initParams: AppointmentRequest): ScreenLaunch<Fragment> =
        ScreenLaunch("Doctors") {
            return@ScreenLaunch TelemedDoctorsFragment.create(initParams)
        }

    override fun rulesScreen(initParams: TelemedAppointmentScreen): ScreenLaunch<Fragment> =
        ScreenLaunch("RulesScreen") {
            return@ScreenLaunch RulesFragments.create(initParams)
        }

    override fun notAvailableDoctorsScreen(initParams: NotAvailableDetails): ScreenLaunch<Fragment> =
        ScreenLaunch("NotAvailableDoctorsScreen") {
            return@ScreenLaunch NotAvailableDoctorsFragment.create(initParams)
        }

    override fun checkPushScreen(initParams: TelemedAppointmentScreen): ScreenLaunch<Fragment> =
        ScreenLaunch("CheckPushScreen") {
            return@ScreenLaunch CheckPushFragment.create(initParams)
        }

    override fun specialistsScreen(initParams: SpecialistsRequest): ScreenLaunch<Fragment> =
        ScreenLaunch("Specialists") {
            return@ScreenLaunch SpecialistsFragment.create(initParams)
        }

    override fun consultationSuccessScreen(initParams: TelemedAppointmentScreen): ScreenLaunch<Fragment> =
        ScreenLaunch("CreateConsultationSuccess") {
            return@ScreenLaunch TelemedCreateConsultationSuccessFragment.create(initParams)
        }

    /**
     * Unlike the other screens, this one returns CheckFieldsScreen directly instead of building a
     * new ScreenLaunch with a lambda, and it takes the same request type as doctorsScreen.
     */
    override fun doctorsInlineScreen(initParams: AppointmentRequest): ScreenLaunch<Fragment> =
        CheckFieldsScreen(initParams)
}
