package app.core

/**
 * The telemed doctors' repository ([DoctorsRepositoryImpl]), served through Koin
 * ([KoinServiceLocator]); its members come with that feature.
 */
interface DoctorsKmpRepository {
    /** Whether the booked consultation [appointmentId] is paid for. */
    suspend fun isEventPurchased(appointmentId: String): Boolean
}
