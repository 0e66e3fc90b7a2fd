package app.core

/**
 * The home doctor calls (api/doctorcall/...): create, list, read by activity, the description and
 * a state change; [DoctorCallApi] makes the calls.
 */
interface ChatService {
    suspend fun createDoctorCall(request: NewDoctorCallRequest): DoctorCallDataResponse

    suspend fun getUserDoctorCalls(status: String?): UserDoctorCallsResponse

    suspend fun getByActivityId(activityId: String): DoctorCallDataResponse

    suspend fun getDescription(): DoctorCallInfoResponse

    suspend fun updateDoctorCall(activityId: String, request: DoctorCallStateRequest)
}
