package app.core

/** Makes the confirmation's presenter for a booking ([ProviderFactoryB] hands it on). */
fun interface PresenterDependencies {
    fun create(request: AppointmentRequest): TelemedConfirmationPresenter
}
