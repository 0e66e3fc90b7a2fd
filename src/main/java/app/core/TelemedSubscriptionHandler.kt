/*
 * Opens a telemed doctor screen after the user picks a subscription. The init block registers the
 * new instance with RegistryHolder.registry when that registry exists. onSubscriptionSelected
 * builds TelemedDoctorInitParams from telemedInitParams, with description as the doctor id and
 * screenType as the tab, and hands the screen to the router. Both lateinit fields must be set
 * before a selection arrives.
 */
package app.core

import com.core.team.renins.domain.feature.ActivityStatus
import java.io.Serializable

class TelemedSubscriptionHandler : Serializable, SelectSubscriptionTelemedDoctorNavigator {

    /**
     * This field is transient, so serialization skips it. After deserialization it stays unset,
     * because init does not run then, and reading it throws.
     */
    @Transient
    lateinit var telemedAppointmentScreensStarter: TelemedScreensStarter

    override lateinit var telemedInitParams: AppointmentRequest

    override var description: String? = null

    override var activityStatus: ActivityStatus? = null

    init {
        // Dependencies are injected only when the component is available
        RegistryHolder.registry?.register(this)
    }

    override fun onSubscriptionSelected(
        selectedSubscription: SubscriptionOption,
        router: ScreenRouter
    ) {
        when (selectedSubscription) {
            SubscriptionOption.NoneSubscriptionOption -> {
                router.replaceCurrent(
                    telemedAppointmentScreensStarter.createScreen(
                        TelemedDoctorInitParams(
                            telemedParams = telemedInitParams,
                            selectedTab = screenType,
                            doctorId = description
                        )
                    )
                )
            }

            is SubscriptionOption.PaidSubscriptionOption -> {
                // The paid subscription goes into a copy only. telemedInitParams itself keeps its
                // original one.
                val screen = telemedAppointmentScreensStarter.createScreen(
                    TelemedDoctorInitParams(
                        telemedParams = telemedInitParams.copy(
                            subscription = selectedSubscription.subscription
                        ),
                        selectedTab = screenType,
                        doctorId = description
                    )
                )
                // isReplacing decides whether the new screen replaces the current one or is pushed
                // on top of it.
                if (selectedSubscription.isReplacing) router.replaceCurrent(screen)
                else router.navigateTo(screen)
            }

            else -> throw IllegalArgumentException()
        }
    }

    /**
     * A New activity status opens the ABOUT tab. Any other value, null included, opens
     * APPOINTMENT.
     */
    val screenType: TelemedScreenType
        get() = when (activityStatus) {
            ActivityStatus.New -> TelemedScreenType.ABOUT
            else -> TelemedScreenType.APPOINTMENT
        }
}
