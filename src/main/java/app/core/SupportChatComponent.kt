package app.core

import dagger.Component

/** The support chat's component: gives [SupportChatFragment] the factory of its view model. */
@Component(dependencies = [SupportChatDependencies::class])
interface SupportChatComponent {

    /**
     * Builds a component whose bindings come only from the given SupportChatDependencies.
     */
    companion object {
        fun create(dependencies: SupportChatDependencies): SupportChatComponent =
            DaggerSupportChatComponent.builder().supportChatDependencies(dependencies).build()
    }

    fun inject(fragment: SupportChatFragment)

    /** The booking form a support chat's link opens. */
    fun inject(fragment: AppointmentOrganizationFragment)
}

/** [SupportChatComponent] as the booking form builds it. */
typealias SupportChatInjector = SupportChatComponent
