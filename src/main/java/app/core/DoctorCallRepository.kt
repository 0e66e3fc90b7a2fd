package app.core

/**
 * The home doctor call's repository ([DoctorCallRepositoryImpl]), served through Koin
 * ([KoinServiceLocator]); its members come with that feature.
 */
interface DoctorCallRepository {
    suspend fun fetchDoctorCallInfo(): DoctorCallInfo

    suspend fun fetchDoctorCallData(id: String): DoctorCallResult

    /** Whether the user has a call that is still open. */
    suspend fun hasDoctorCalls(): Boolean

    suspend fun cancelDoctorCall(id: String)

    suspend fun createDoctorCall(request: CreateRequest): DoctorCallResult
}
