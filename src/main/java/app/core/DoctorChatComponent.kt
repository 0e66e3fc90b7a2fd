/*
 * Injects the doctor chat's video and text chat fragments from a component built over
 * DoctorChatDependencies.
 */
package app.core

interface DoctorChatComponent {

    companion object DoctorChatComponentFactory {

        fun create(doctorChatDependencies: DoctorChatDependencies): DoctorChatComponent {
            // Each call builds a new component.
            return DaggerDoctorChatComponent.builder()
                .setDoctorChatDependencies(doctorChatDependencies)
                .build()
        }
    }

    fun inject(telemedVideoChatFragment: TelemedVideoChatFragment)

    fun inject(doctorChatFragment: DoctorChatFragment)
}
