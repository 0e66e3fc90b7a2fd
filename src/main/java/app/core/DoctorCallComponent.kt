package app.core

/** Injects the doctor call request screen; each create builds a new component. */
interface DoctorCallComponent {
    fun inject(fragment: DoctorCallInfoFragment2)

    companion object {
        fun create(dependencies: DoctorCallDependencies): DoctorCallComponent =
            DaggerDoctorCallComponent.builder().setComponent(dependencies).build()
    }
}
